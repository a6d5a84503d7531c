// Stand-in: Fresco's CloseableReference.LeakHandler under another name; only the type is used.
package imagecache;

public interface LeakHandler {
}
