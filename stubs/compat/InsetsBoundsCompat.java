// Stand-in: AndroidX's WindowInsetsAnimationCompat bounds helpers under another name.
package compat;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

import insets.InsetValues;

/**
 * Copies an animation bound's Insets into InsetValues, in left-top-right-bottom order.
 */
public final class InsetsBoundsCompat {
    private InsetsBoundsCompat() {
    }

    public static InsetValues lowerBound(WindowInsetsAnimation.Bounds bounds) {
        return of(bounds.getLowerBound());
    }

    public static InsetValues upperBound(WindowInsetsAnimation.Bounds bounds) {
        return of(bounds.getUpperBound());
    }

    private static InsetValues of(Insets insets) {
        return new InsetValues(insets.left, insets.top, insets.right, insets.bottom);
    }
}
