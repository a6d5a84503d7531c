/*
 * Wraps one non-null string as a cache key that is never volatile. The same string serves as the
 * key, the text form, and the basis for equality and hashing, so two keys built from equal strings
 * are interchangeable.
 */
package app.cache;

import android.net.Uri;

public final class StringCacheKey implements CacheKey {

    public final String key;

    public StringCacheKey(String key) {
        // Rejects a null key.
        key.getClass();
        this.key = key;
    }

    @Override
    public final boolean isVolatile() {
        return false;
    }

    @Override
    public final boolean matches(Uri uri) {
        // Returns true when the whole URI string appears inside the key. For example, the key
        // "a/b/c" matches the URI "b/c", but the key "b/c" does not match the URI "a/b/c".
        return this.key.contains(uri.toString());
    }

    @Override
    public final String getKey() {
        return this.key;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof StringCacheKey) {
            return this.key.equals(((StringCacheKey) obj).key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        return this.key;
    }
}
