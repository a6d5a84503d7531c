// Stand-in: React Native's getFixedColorStops under an obfuscated name; the stops are handed on as
// they are, in a new list.
package com.google.android.gms.internal.auth;

import java.util.ArrayList;

public final class n_2 {
    private n_2() {
    }

    public static ArrayList f(ArrayList stops, float gradientLineLength) {
        return new ArrayList(stops);
    }
}
