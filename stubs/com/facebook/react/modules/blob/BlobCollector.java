// Stand-in: React Native's BlobCollector; a = install (hooks the blob collector into the JavaScript
// runtime), which does nothing here.
package com.facebook.react.modules.blob;

import com.facebook.react.bridge.ReactApplicationContext;

public class BlobCollector {
    public static void a(ReactApplicationContext context, BlobModule module) {
    }
}
