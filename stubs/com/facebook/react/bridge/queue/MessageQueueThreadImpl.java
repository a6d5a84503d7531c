// Stand-in: React Native's MessageQueueThreadImpl; a = callOnQueue's task (call, then set the
// future), which does nothing here.
package com.facebook.react.bridge.queue;

import com.facebook.react.common.futures.SimpleSettableFuture;

import java.util.concurrent.Callable;

public class MessageQueueThreadImpl {
    public static void a(SimpleSettableFuture<?> future, Callable<?> callable) {
    }
}
