// Stand-in: AppCompat's ResourceManagerInternal under another name; drawables come from the context.
package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableRegistry {
    private static final DrawableRegistry INSTANCE = new DrawableRegistry();

    public static DrawableRegistry getInstance() {
        return INSTANCE;
    }

    public Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
