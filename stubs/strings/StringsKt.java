// Stand-in: kotlin.text.StringsKt under another name; each member hands on to it.
package strings;

public final class StringsKt {
    private StringsKt() {
    }

    public static String removePrefix(String s, CharSequence prefix) {
        return kotlin.text.StringsKt.removePrefix(s, prefix);
    }

    public static String trimEnd(String s, char... chars) {
        return kotlin.text.StringsKt.trimEnd(s, chars);
    }

    public static boolean isBlank(CharSequence s) {
        return kotlin.text.StringsKt.isBlank(s);
    }
}
