/*
 * Groups several cache keys into one key that matches a URI when any member matches and reports
 * the first member's key string. It is never volatile. Equality, hashing and text form all come
 * from the held list, which is stored as passed and not copied.
 */
package app.cache;

import android.net.Uri;

import java.util.ArrayList;

public final class MultiCacheKey implements CacheKey {

    public final ArrayList keys;

    public MultiCacheKey(ArrayList keys) {
        this.keys = keys;
    }

    @Override
    public final boolean isVolatile() {
        return false;
    }

    @Override
    public final boolean matches(Uri uri) {
        // Scans members in list order and returns true at the first one that matches. An empty
        // list returns false, and an element that is not a CacheKey throws ClassCastException.
        int index = 0;
        while (true) {
            if (index >= this.keys.size()) {
                return false;
            }
            if (((CacheKey) this.keys.get(index)).matches(uri)) {
                return true;
            }
            index++;
        }
    }

    // The first key stands for the whole group.
    @Override
    public final String getKey() {
        // An empty list makes get(0) throw IndexOutOfBoundsException.
        return ((CacheKey) this.keys.get(0)).getKey();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof MultiCacheKey) {
            // List equality counts order, so a group [a, b] is not equal to [b, a], and hashCode
            // below follows the same rule.
            return this.keys.equals(((MultiCacheKey) obj).keys);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.keys.hashCode();
    }

    @Override
    public final String toString() {
        return "MultiCacheKey:" + this.keys.toString();
    }
}
