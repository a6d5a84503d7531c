// Stand-in: kotlin.text.StringsKt under another name; sameText = equals(a, b, ignoreCase = true).
package text;

import kotlin.text.StringsKt;

public final class TextComparator {
    private TextComparator() {
    }

    public static boolean sameText(String a, String b) {
        return StringsKt.equals(a, b, true);
    }
}
