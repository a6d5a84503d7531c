// Stand-in: the Fresco image kind that wraps a ready Drawable, under another name.
package images;

public interface DrawableWrapper extends DrawableHandle {
}
