// Stand-in: a library class under a renamed name (R8 merged several into it): Fresco's producer
// factory keeps one, Fresco's staging area (commit = remove the staged image once it is written) and
// emoji2's background loader (context).
package app.vpn.work;

import app.cache.CacheKey;
import app.io.CacheStream;
import java.util.HashMap;

public class CacheBackend {
    public Object context;
    private final HashMap<CacheKey, CacheStream> staged = new HashMap<>();

    public synchronized boolean commit(CacheKey key, CacheStream stream) {
        if (staged.get(key) != stream) {
            return false;
        }
        staged.remove(key);
        return true;
    }
}
