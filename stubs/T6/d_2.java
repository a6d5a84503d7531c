// Stand-in: a notification library's preferences holder (a Kotlin object, d its instance) under an
// obfuscated name; a() gives the SharedPreferences it was handed.
package T6;

import android.content.SharedPreferences;

public final class d_2 {
    public static final d_2 d = new d_2();

    public SharedPreferences prefs;

    public SharedPreferences a() {
        return prefs;
    }
}
