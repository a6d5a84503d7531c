// Stand-in: React Native's ReadableMap, the read side of WritableMap; no member is called.
package com.facebook.react.bridge;

public interface ReadableMap {
}
