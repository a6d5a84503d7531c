// Stand-in: androidx.tracing's section-label helper under an obfuscated name; o = truncate the
// label to the 127 characters that android.os.Trace accepts.
package M0;

public final class r_2 {
    private r_2() {
    }

    public static String o(String label) {
        return label.length() <= 127 ? label : label.substring(0, 127);
    }
}
