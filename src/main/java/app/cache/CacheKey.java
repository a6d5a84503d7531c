/*
 * Defines what a cache key reports: volatility, URI matching, and its key string.
 */
package app.cache;

import android.net.Uri;

public interface CacheKey {
    boolean isVolatile();

    boolean matches(Uri uri);

    String getKey();
}
