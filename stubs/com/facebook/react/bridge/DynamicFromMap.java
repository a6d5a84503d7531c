// Stand-in: React Native's DynamicFromMap value readers (R8-renamed statics a..h); nothing is read.
package com.facebook.react.bridge;

/**
 * Every reader gives null here; React Native's DynamicFromMap reads the named entry.
 */
public final class DynamicFromMap {
    private DynamicFromMap() {
    }

    public static Object a(ReadableMap map, String name) { return null; }
    public static Object b(ReadableMap map, String name) { return null; }
    public static Object c(ReadableMap map, String name) { return null; }
    public static Object d(ReadableMap map, String name) { return null; }
    public static Object e(ReadableMap map, String name) { return null; }
    public static Object f(ReadableMap map, String name) { return null; }
    public static Object g(ReadableMap map, String name) { return null; }
    public static Object h(ReadableMap map, String name) { return null; }
}
