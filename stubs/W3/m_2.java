// Stand-in: Fresco's DefaultImageDecoder under an obfuscated name: b the fallback decoder, c the
// platform decoder; t = decodeStaticImage (no decoder here: it answers null).
package W3;

public class m_2 {
    public Object b;
    public Object c;

    public H1.b_2 t(H1.g_2 encodedImage, B1.c_2 options) {
        return null;
    }
}
