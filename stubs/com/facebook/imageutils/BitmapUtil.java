// Stand-in: Fresco's BitmapUtil; bytes per pixel of a config, and a bitmap's size in bytes.
package com.facebook.imageutils;

import android.graphics.Bitmap;

public final class BitmapUtil {
    private BitmapUtil() {
    }

    public static int getPixelSizeForBitmapConfig(Bitmap.Config config) {
        switch (config) {
            case ALPHA_8:
                return 1;
            case ARGB_4444:
            case RGB_565:
                return 2;
            case ARGB_8888:
                return 4;
            case RGBA_F16:
                return 8;
            default:
                throw new UnsupportedOperationException("The provided Bitmap.Config is not supported");
        }
    }

    public static int getSizeInByteForBitmap(int width, int height, Bitmap.Config config) {
        return width * height * getPixelSizeForBitmapConfig(config);
    }
}
