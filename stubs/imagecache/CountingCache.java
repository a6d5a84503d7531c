// Stand-in: Fresco's counting memory cache under another name; it keeps the exclusive entries and
// has nothing to close or trim.
package imagecache;

import java.util.LinkedHashMap;
import java.util.Map;

import references.SharedReference;

public class CountingCache {
    public final Map<Object, CacheEntry> exclusiveEntries = new LinkedHashMap<>();

    public SharedReference referenceToClose(CacheEntry entry) {
        return null;
    }

    public void notifyExclusiveRemoval() {
    }

    public void trimToSize() {
    }
}
