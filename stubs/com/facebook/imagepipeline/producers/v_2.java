// Stand-in: Fresco FetchState under an obfuscated name; no member is called.
package com.facebook.imagepipeline.producers;

public class v_2 {
}
