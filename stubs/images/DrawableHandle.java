// Stand-in: Fresco's CloseableImage under another name, the image a DrawableFactory is handed.
package images;

public interface DrawableHandle {
}
