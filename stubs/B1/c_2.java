// Stand-in: Fresco's ImageDecodeOptions under an obfuscated name; a = the bitmap config.
package B1;

import android.graphics.Bitmap;

public class c_2 {
    public Bitmap.Config a = Bitmap.Config.ARGB_8888;
}
