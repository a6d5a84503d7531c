// Stand-in: React Native's com.facebook.react.bridge.Promise, the JavaScript promise a module
// method settles; only the members called.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
