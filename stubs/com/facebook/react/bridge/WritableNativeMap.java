// Stand-in: React Native's WritableNativeMap, here a JavaOnlyMap that also takes nested maps.
package com.facebook.react.bridge;

public class WritableNativeMap extends JavaOnlyMap {
    public void putMap(String key, WritableMap value) {
        values.put(key, value);
    }
}
