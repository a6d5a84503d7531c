// Stand-in: R8 outlines under an obfuscated name (data-class hash mixing (acc + hash(v)) * m,
// string concatenation, StringBuilder appends); tiny expressions, null-safe.
package h0;

public final class a_2 {
    private a_2() {
    }

    // (acc + hash(int)) * m
    public static int f(int value, int acc, int m) {
        return (acc + Integer.hashCode(value)) * m;
    }

    // (acc + hash(boolean)) * m
    public static int i(int acc, int m, boolean value) {
        return (acc + Boolean.hashCode(value)) * m;
    }

    // (acc + hash(long)) * m
    public static int j(long value, int acc, int m) {
        return (acc + Long.hashCode(value)) * m;
    }

    public static String m(String a, int b, String c) {
        return a + b + c;
    }

    public static String n(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    // appends the three strings and builds the result
    public static String p(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }
}
