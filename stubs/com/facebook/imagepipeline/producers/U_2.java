// Stand-in: Fresco's ResizeAndRotateProducer under an obfuscated name; no member is called.
package com.facebook.imagepipeline.producers;

import app.decode.DecoderFactory;

import java.util.concurrent.ExecutorService;

public class U_2 implements P_2 {
    public U_2(ExecutorService executor, Object byteBufferFactory, P_2 input, boolean resizingEnabled,
            DecoderFactory transcoderFactory) {
    }
}
