// Stand-in: Fresco's DecodeException under an obfuscated name; keeps the encoded image.
package F1;

public class a_2 extends RuntimeException {
    public final H1.g_2 encodedImage;

    public a_2(String message, H1.g_2 encodedImage) {
        super(message);
        this.encodedImage = encodedImage;
    }
}
