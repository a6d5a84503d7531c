// Stand-in: kotlin.text.StringsKt (StringsJVM part) under another name; each member hands on to it.
package strings;

import kotlin.text.StringsKt;

public final class StringsJvm {
    private StringsJvm() {
    }

    // replace$default(oldValue, newValue, ignoreCase = false)
    public static String replace(String s, String oldValue, String newValue) {
        return StringsKt.replace(s, oldValue, newValue, false);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }
}
