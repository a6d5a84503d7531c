// Stand-in: AndroidX's FragmentManager under an obfuscated name: L = isLoggingEnabled(level),
// F the launched-for-result queue, c the fragment store.
package Z;

import java.util.ArrayDeque;

public class U_2 {
    public final ArrayDeque<O> F = new ArrayDeque<>();
    public final FragmentStore c = new FragmentStore();

    public static boolean L(int level) {
        return false;
    }
}
