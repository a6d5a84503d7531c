// Stand-in: Fresco's ImageFormat under an obfuscated name; c = UNKNOWN.
package x1;

public final class c_2 {
    public static final c_2 c = new c_2("UNKNOWN", null);

    public final String name;
    public final String fileExtension;

    public c_2(String name, String fileExtension) {
        this.name = name;
        this.fileExtension = fileExtension;
    }
}
