/*
 * Binds an F6.b_2 target into a Function1 whose kind picks the action: 0 tests whether a screen's
 * o0 is the target, 1 whether the argument is the target, and the rest pass a Drawable with the
 * target to TabsScreenViewManager.a (kind 2) or b (others).
 */
package screens.core;

import android.graphics.drawable.Drawable;

import com.swmansion.rnscreens.gamma.tabs.screen.TabsScreenViewManager;

import kotlin.jvm.functions.Function1;

public final class TabsScreenCallback implements Function1 {

    public final int kind;
    public final F6.b_2 target;

    public TabsScreenCallback(F6.b_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object p1) {
        switch (this.kind) {
            case 0:
                F6.e screen = (F6.e) p1;

                // Both tests use reference identity, not equals.
                return screen.o0 == this.target;
            case 1:
                F6.b_2 descriptor = (F6.b_2) p1;

                return descriptor == this.target;
            case 2:
                Object drawable = p1;

                return TabsScreenViewManager.a(this.target, (Drawable) drawable);
            default:
                Object drawable2 = p1;

                return TabsScreenViewManager.b(this.target, (Drawable) drawable2);
        }
    }
}
