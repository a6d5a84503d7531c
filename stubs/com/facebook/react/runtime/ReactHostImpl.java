// Stand-in: React Native's com.facebook.react.runtime.ReactHostImpl; only the members called.
package com.facebook.react.runtime;

import java.util.concurrent.atomic.AtomicInteger;

public class ReactHostImpl {
    // the host counter
    public static final AtomicInteger w = new AtomicInteger();
    // the current instance
    public ReactInstance j;

    // raiseSoftException(callingMethod, message, throwable): logs only
    public void g(String callingMethod, String message, Throwable throwable) {
        System.err.println(callingMethod + ": " + message);
    }
}
