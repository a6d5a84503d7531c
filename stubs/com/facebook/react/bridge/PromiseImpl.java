// Stand-in: React Native's PromiseImpl, here a Promise that records how it was settled (the first
// settlement counts) and lets the host wait for it.
package com.facebook.react.bridge;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PromiseImpl implements Promise {
    private final CountDownLatch settled = new CountDownLatch(1);
    public volatile boolean resolved;
    public volatile Object value;
    public volatile String code;
    public volatile String message;

    @Override
    public synchronized void resolve(Object value) {
        if (settled.getCount() > 0) {
            this.resolved = true;
            this.value = value;
            settled.countDown();
        }
    }

    @Override
    public synchronized void reject(String code, String message) {
        if (settled.getCount() > 0) {
            this.code = code;
            this.message = message;
            settled.countDown();
        }
    }

    public boolean isSettled() {
        return settled.getCount() == 0;
    }

    /** Waits up to timeoutMs for the promise to settle; true when it has. */
    public boolean await(long timeoutMs) throws InterruptedException {
        return settled.await(timeoutMs, TimeUnit.MILLISECONDS);
    }
}
