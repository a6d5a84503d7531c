// Stand-in: kotlinx.coroutines' Job.Key under an obfuscated name; b = the key object.
package u7;

public final class r_2 implements Y6.g_2 {
    public static final r_2 b = new r_2();

    private r_2() {
    }
}
