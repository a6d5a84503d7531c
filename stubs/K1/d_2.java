// Stand-in: Fresco's PlatformDecoder under an obfuscated name; a = decodeJPEGFromEncodedImage.
package K1;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import references.SharedReference;

public interface d_2 {
    SharedReference a(H1.g_2 encodedImage, Bitmap.Config config, int length, ColorSpace colorSpace);
}
