// Stand-in: React Native's NativeAnimatedModule; b builds the array of the given ids (nothing).
package com.facebook.react.animated;

public class NativeAnimatedModule {
    public static Object b(java.util.HashSet ids, com.facebook.react.bridge.ReadableArrayBuilder builder) {
        return kotlin.Unit.INSTANCE;
    }
}
