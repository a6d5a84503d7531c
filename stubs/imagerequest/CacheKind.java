// Stand-in: Fresco ImageRequest.CacheChoice under another name.
package imagerequest;

public enum CacheKind {
    SMALL,
    DEFAULT
}
