// Stand-in: Fresco's CountingMemoryCache.Entry under another name.
package imagecache;

public class CacheEntry {
    public final Object key;
    public int clientCount;
    public boolean isOrphan;

    public CacheEntry(Object key) {
        this.key = key;
    }
}
