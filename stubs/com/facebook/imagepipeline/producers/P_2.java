// Stand-in: Fresco's Producer under an obfuscated name; no member is called.
package com.facebook.imagepipeline.producers;

public interface P_2 {
}
