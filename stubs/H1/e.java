// Stand-in: Fresco's DefaultCloseableStaticBitmap under an obfuscated name: a bitmap reference with
// its quality, rotation and EXIF orientation; closing it closes the reference.
package H1;

import references.SharedReference;

public class e extends a_2 {
    private final SharedReference reference;
    public final k_2 qualityInfo;
    public final int rotationAngle;
    public final int exifOrientation;

    public e(SharedReference reference, k_2 qualityInfo, int rotationAngle, int exifOrientation) {
        this.reference = reference;
        this.qualityInfo = qualityInfo;
        this.rotationAngle = rotationAngle;
        this.exifOrientation = exifOrientation;
    }

    @Override
    public void close() {
        SharedReference.closeSafely(reference);
    }
}
