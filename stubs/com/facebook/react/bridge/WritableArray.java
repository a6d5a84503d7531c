// Stand-in: React Native's WritableArray (host bridge), only the members called.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushString(String value);

    void pushMap(ReadableMap value);
}
