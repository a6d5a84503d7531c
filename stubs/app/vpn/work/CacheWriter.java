// Stand-in: Fresco's BufferedDiskCache under a renamed name: write = writeToDiskCache (no disk cache
// here: nothing is written), backend = its staging area.
package app.vpn.work;

import app.cache.CacheKey;
import app.io.CacheStream;

public class CacheWriter {
    public final CacheBackend backend = new CacheBackend();

    public void write(CacheKey key, CacheStream stream) {
    }
}
