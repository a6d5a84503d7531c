// Stand-in: AndroidX DataStore's ReadException state under an obfuscated name.
package N;

public final class S_2 extends Z_2 {
    public final Throwable b;

    public S_2(Throwable b, int version) {
        super(version);
        this.b = b;
    }
}
