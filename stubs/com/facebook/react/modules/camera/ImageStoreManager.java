// Stand-in: React Native's ImageStoreManager; a = getBase64ForTag's worker, which answers the error
// callback (no image store here).
package com.facebook.react.modules.camera;

import com.facebook.react.bridge.Callback;

public final class ImageStoreManager {
    public static void a(ImageStoreManager manager, String uri, Callback success, Callback error) {
        error.invoke("Image store unavailable: " + uri);
    }
}
