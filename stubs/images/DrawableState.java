// Stand-in: the Fresco image that holds a Drawable, under another name; drawable is that Drawable.
package images;

import android.graphics.drawable.Drawable;

public class DrawableState implements DrawableWrapper {
    public Drawable drawable;
}
