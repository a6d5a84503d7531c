// Stand-in: Fresco Consumer under an obfuscated name; no member is called.
package com.facebook.imagepipeline.producers;

public interface c_2 {
}
