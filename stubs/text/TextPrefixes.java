// Stand-in: kotlin.text.StringsKt under another name; startsWith hands on to it.
package text;

import kotlin.text.StringsKt;

public final class TextPrefixes {
    private TextPrefixes() {
    }

    // startsWith(prefix), ignoreCase defaulted to false
    public static boolean startsWith(String s, String prefix) {
        return StringsKt.startsWith(s, prefix, false);
    }
}
