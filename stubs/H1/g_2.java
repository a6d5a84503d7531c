// Stand-in: Fresco's EncodedImage under an obfuscated name: b the image format, c rotation angle,
// d EXIF orientation, e width, f height (-1 unknown), j color space; N = parseMetadataIfNeeded
// (the fields are set by whoever makes it here).
package H1;

import android.graphics.ColorSpace;

public class g_2 {
    public x1.c_2 b = x1.c_2.c;
    public int c = -1;
    public int d;
    public int e = -1;
    public int f = -1;
    public ColorSpace j;

    public void N() {
    }
}
