// Stand-in: React Native's PixelUtil.toDIPFromPixel under another name; the stand-in's density is 1.
package pixels;

public final class PixelConversion {
    private PixelConversion() {
    }

    public static double toDouble(float px) {
        return px;
    }
}
