// Stand-in: AndroidX DataStore's Final state under an obfuscated name.
package N;

public final class P_2 extends Z_2 {
    public final Throwable b;

    public P_2(Throwable b) {
        super(Integer.MAX_VALUE);
        this.b = b;
    }
}
