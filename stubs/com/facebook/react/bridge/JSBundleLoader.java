// Stand-in: React Native's JSBundleLoader; the bundle is named, never loaded (no JavaScript here).
package com.facebook.react.bridge;

import android.content.Context;

public class JSBundleLoader {
    public static final Companion Companion = new Companion();

    public final String sourceUrl;

    private JSBundleLoader(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public static final class Companion {
        public JSBundleLoader createAssetLoader(Context context, String assetUrl, boolean loadSynchronously) {
            return new JSBundleLoader(assetUrl);
        }
    }
}
