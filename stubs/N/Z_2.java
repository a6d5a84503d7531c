// Stand-in: AndroidX DataStore's State under an obfuscated name; a = its version.
package N;

public abstract class Z_2 {
    public final int a;

    protected Z_2(int a) {
        this.a = a;
    }
}
