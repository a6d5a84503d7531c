// Stand-in: React Native's WritableMap (host bridge), only the members called.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putDouble(String key, double value);

    void putInt(String key, int value);

    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    void putNull(String key);

    void putArray(String key, ReadableArray value);

    void putMap(String key, WritableMap value);

    boolean hasKey(String key);
}
