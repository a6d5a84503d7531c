// Stand-in: Fresco's DefaultImageFormats under an obfuscated name: a JPEG, c GIF, j WEBP_ANIMATED,
// m BINARY_XML.
package x1;

public final class b_2 {
    public static final c_2 a = new c_2("JPEG", "jpeg");
    public static final c_2 c = new c_2("GIF", "gif");
    public static final c_2 j = new c_2("WEBP_ANIMATED", "webp");
    public static final c_2 m = new c_2("BINARY_XML", "xml");

    private b_2() {
    }
}
