// Stand-in: Fresco ProducerContext under an obfuscated name; no member is called.
package com.facebook.imagepipeline.producers;

public interface Q_2 {
}
