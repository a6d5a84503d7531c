// Stand-in: react-native-screens' TabsScreenViewManager; a and b = its icon callbacks, which do
// nothing.
package com.swmansion.rnscreens.gamma.tabs.screen;

import android.graphics.drawable.Drawable;

import kotlin.Unit;

public final class TabsScreenViewManager {
    public static Unit a(F6.b_2 screen, Drawable drawable) {
        return Unit.INSTANCE;
    }

    public static Unit b(F6.b_2 screen, Drawable drawable) {
        return Unit.INSTANCE;
    }
}
