// Stand-in: AndroidX EdgeEffectCompat's pre-31 path under another name; hands on to EdgeEffect.onPull.
package compat;

import android.widget.EdgeEffect;

public final class EdgeEffectLegacy {
    private EdgeEffectLegacy() {
    }

    public static void onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        edgeEffect.onPull(deltaDistance, displacement);
    }
}
