// Stand-in: kotlin.text.StringsKt under another name; each member hands on to it.
package text;

import kotlin.sequences.Sequence;
import kotlin.text.StringsKt;

public final class StringOps {
    private StringOps() {
    }

    // lineSequence; its iterator is handed out as a LineCursor, the type the caller casts to
    public static Sequence<String> lines(CharSequence s) {
        return () -> new LineCursor(StringsKt.lineSequence(s).iterator());
    }

    // substringAfter$default: a missing delimiter returns the input
    public static String substringAfter(String s, String delimiter) {
        return StringsKt.substringAfter(s, delimiter, s);
    }

    // substringBefore$default: a missing delimiter returns the input
    public static String substringBefore(String s, char delimiter) {
        return StringsKt.substringBefore(s, delimiter, s);
    }

    public static CharSequence trim(CharSequence s) {
        return StringsKt.trim(s);
    }
}
