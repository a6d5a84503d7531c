// Stand-in: kotlin.text.StringsKt under another name; each member hands on to it.
package text;

import kotlin.text.StringsKt;

public final class TextMatching {
    private TextMatching() {
    }

    // equals(other, ignoreCase = true)
    public static boolean equalsIgnoreCase(String a, String b) {
        return StringsKt.equals(a, b, true);
    }

    // endsWith(suffix), ignoreCase defaulted to false
    public static boolean endsWith(String s, String suffix) {
        return StringsKt.endsWith(s, suffix, false);
    }

    public static Integer toIntOrNull(String s) {
        return StringsKt.toIntOrNull(s);
    }
}
