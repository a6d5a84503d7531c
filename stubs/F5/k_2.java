// Stand-in: Firebase's heartbeat storage under an obfuscated name: c the count key, b the date
// string of a time.
package F5;

public class k_2 {
    public static final R.d_2 c = new R.d_2();

    public String b(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(millis));
    }
}
