// Stand-in: AndroidX DataStore's Data state under an obfuscated name (value, its hash, version a).
package N;

public final class c_2 extends Z_2 {
    public final Object b;

    public c_2(Object b, int version) {
        super(version);
        this.b = b;
    }
}
