// Stand-in: AndroidX core's WindowInsetsCompat; every inset type reads as none.
package androidx.core.view;

import androidx.core.graphics.Insets;

public final class WindowInsetsCompat {
    public static final WindowInsetsCompat CONSUMED = new WindowInsetsCompat();

    public Insets getInsets(int typeMask) {
        return Insets.NONE;
    }
}
