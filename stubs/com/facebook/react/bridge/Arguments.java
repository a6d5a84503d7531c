// Stand-in: React Native's Arguments (host bridge); maps are plain Java maps.
package com.facebook.react.bridge;

public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
