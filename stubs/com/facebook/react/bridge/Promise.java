// Stand-in: React Native's Promise (host bridge), only the members called.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    /** reject(code): the code is the message too. */
    default void reject(String code) {
        reject(code, code);
    }
}
