// Stand-in: AndroidX DataStore's UnInitialized state under an obfuscated name; b = the one instance.
package N;

public final class a0_2 extends Z_2 {
    public static final a0_2 b = new a0_2();

    private a0_2() {
        super(-1);
    }
}
