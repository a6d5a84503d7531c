// Stand-in: kotlin.text.StringsKt under an obfuscated name; each member hands on to it
// (a trailing int is the Kotlin $default mask: the masked parameters get their defaults).
package s7;

import java.util.List;

import kotlin.sequences.Sequence;
import kotlin.text.StringsKt;

public final class f_2 {
    private f_2() {
    }

    // L = contains(other, ignoreCase)
    public static boolean L(CharSequence s, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(s, other, ignoreCase);
    }

    // M = contains(char), ignoreCase defaulted to false
    public static boolean M(CharSequence s, char c) {
        return StringsKt.contains(s, c, false);
    }

    // S = indexOf$default(char, startIndex, ignoreCase = false)
    public static int S(CharSequence s, char c, int startIndex, int mask) {
        return StringsKt.indexOf(s, c, (mask & 2) != 0 ? 0 : startIndex, false);
    }

    // T = indexOf$default(string, startIndex, ignoreCase)
    public static int T(CharSequence s, String string, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(s, string, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    // U = indexOfAny(chars, startIndex, ignoreCase)
    public static int U(CharSequence s, char[] chars, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOfAny(s, chars, startIndex, ignoreCase);
    }

    // V = isBlank
    public static boolean V(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    // X = lineSequence
    public static V6.i<String> X(CharSequence s) {
        Sequence<String> lines = StringsKt.lineSequence(s);
        return lines::iterator;
    }

    // Y = regionMatchesImpl(thisOffset, other, otherOffset, length, ignoreCase)
    public static boolean Y(CharSequence s, int thisOffset, CharSequence other, int otherOffset, int length, boolean ignoreCase) {
        return StringsKt.regionMatchesImpl(s, thisOffset, other, otherOffset, length, ignoreCase);
    }

    // Z = removePrefix
    public static String Z(String s, CharSequence prefix) {
        return StringsKt.removePrefix(s, prefix);
    }

    // a0 = removeSuffix
    public static String a0(String s, CharSequence suffix) {
        return StringsKt.removeSuffix(s, suffix);
    }

    // d0 = split$default(vararg chars, ignoreCase = false, limit = 0)
    public static List<String> d0(CharSequence s, char[] delimiters, int mask) {
        return StringsKt.split(s, delimiters, false, 0);
    }

    // i0 = substringBefore$default(char): a missing delimiter returns the input
    public static String i0(String s, char delimiter) {
        return StringsKt.substringBefore(s, delimiter, s);
    }

    // j0 = take(n), arguments reordered by R8
    public static String j0(int n, String s) {
        return StringsKt.take(s, n);
    }

    // k0 = trim(CharSequence)
    public static CharSequence k0(CharSequence s) {
        return StringsKt.trim(s);
    }

    // l0 = trimEnd(vararg chars)
    public static String l0(String s, char... chars) {
        return StringsKt.trimEnd(s, chars);
    }
}
