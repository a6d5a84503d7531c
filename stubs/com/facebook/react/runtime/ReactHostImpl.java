// Stand-in: React Native's com.facebook.react.runtime.ReactHostImpl: a host that, on first asking,
// makes the React context and its native modules from the delegate's packages.
package com.facebook.react.runtime;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.defaults.DefaultReactHostDelegate;
import com.facebook.react.fabric.ComponentFactory;

import java.util.concurrent.atomic.AtomicInteger;

public class ReactHostImpl implements com.facebook.react.ReactHost {
    // the host counter
    public static final AtomicInteger w = new AtomicInteger();
    // the current instance
    public ReactInstance j;
    /** e the background executor, o the lifecycle state, n the logger, q the instance-event listeners. */
    public final java.util.concurrent.Executor e = java.util.concurrent.Executors.newSingleThreadExecutor();
    public final M0.i o = new M0.i();
    public final O1.a_2 n = new O1.a_2();
    public final java.util.concurrent.CopyOnWriteArrayList q = new java.util.concurrent.CopyOnWriteArrayList();
    private android.app.Activity activity;

    /** The current activity, if any. */
    public android.app.Activity b() {
        return activity;
    }
    private final Context context;
    private final DefaultReactHostDelegate delegate;
    private ReactApplicationContext reactContext;

    public ReactHostImpl(Context context, DefaultReactHostDelegate delegate, ComponentFactory componentFactory) {
        this.context = context;
        this.delegate = delegate;
    }

    // the host's failure handler for a failed task: logs only
    public void f(Exception error) {
        System.err.println("ReactHost: " + error);
    }

    // raiseSoftException(callingMethod, message, throwable): logs only
    public void g(String callingMethod, String message, Throwable throwable) {
        System.err.println(callingMethod + ": " + message);
    }

    @Override
    public synchronized ReactContext getCurrentReactContext() {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(context);
            for (U1.m_2 reactPackage : delegate.reactPackages) {
                reactContext.nativeModules.addAll(reactPackage.createNativeModules(reactContext));
            }
        }
        return reactContext;
    }
}
