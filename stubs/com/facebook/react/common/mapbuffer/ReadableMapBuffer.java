// Stand-in: React Native's ReadableMapBuffer; d = its data types.
package com.facebook.react.common.mapbuffer;

public final class ReadableMapBuffer {
    public static final a2.b_2[] d = a2.b_2.values();
}
