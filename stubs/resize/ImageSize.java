// Stand-in: Fresco's ResizeOptions under another name; a width and a height.
package resize;

public final class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
