// Stand-in: Fresco ImageRequest under another name; only the cache choice read.
package imagerequest;

public class ImageFetchRequest {
    public CacheKind cacheKind = CacheKind.DEFAULT;
}
