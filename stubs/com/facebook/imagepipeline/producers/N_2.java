// Stand-in: Fresco NetworkFetcher.Callback under an obfuscated name; no member is called.
package com.facebook.imagepipeline.producers;

public interface N_2 {
}
