// Stand-in: Fresco's EncodedImage under another name; only the size and rotation reads.
package image;

public class CacheStream {
    public int width;
    public int height;
    public int rotation;

    public void parseMetadataIfNeeded() {
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }
}
