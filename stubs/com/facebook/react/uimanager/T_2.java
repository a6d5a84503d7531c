// Stand-in: React Native's UIManagerHelper under an obfuscated name; h = getSurfaceId, -1 (no
// surface) here.
package com.facebook.react.uimanager;

import android.content.Context;

public final class T_2 {
    private T_2() {
    }

    public static int h(Context context) {
        return -1;
    }
}
