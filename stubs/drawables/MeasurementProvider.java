// Stand-in: Fresco's DrawableFactory under another name (createDrawable, supportsImageType).
package drawables;

import android.graphics.drawable.Drawable;

import images.DrawableHandle;

public interface MeasurementProvider {
    Drawable createDrawable(DrawableHandle image);

    boolean isDrawableInstance(DrawableHandle image);
}
