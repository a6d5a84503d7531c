// Stand-in: Fresco's MemoryCache; no member is called.
package com.facebook.imagepipeline.cache;

public interface MemoryCache {
}
