// Stand-in: kotlin.text.StringsKt (StringsJVM part) under an obfuscated name; each member hands on to it.
package s7;

import kotlin.text.StringsKt;

public final class m_2 {
    private m_2() {
    }

    // D = endsWith(suffix), ignoreCase defaulted to false
    public static boolean D(String s, String suffix) {
        return StringsKt.endsWith(s, suffix, false);
    }

    // E = equals(other, ignoreCase = true)
    public static boolean E(String a, String b) {
        return StringsKt.equals(a, b, true);
    }

    // F = self.regionMatches(thisOffset, other, otherOffset, length, ignoreCase), arguments reordered by R8
    public static boolean F(int thisOffset, int otherOffset, int length, String self, String other, boolean ignoreCase) {
        return StringsKt.regionMatches(self, thisOffset, other, otherOffset, length, ignoreCase);
    }

    // I = startsWith(prefix, ignoreCase)
    public static boolean I(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }

    // J = toIntOrNull
    public static Integer J(String s) {
        return StringsKt.toIntOrNull(s);
    }
}
