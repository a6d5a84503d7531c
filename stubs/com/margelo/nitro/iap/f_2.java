// Stand-in: R8 outlines under an obfuscated name (data-class hash mixing (acc + hash(s)) * m,
// string concatenation, StringBuilder appends); tiny expressions, null-safe.
package com.margelo.nitro.iap;

public final class f_2 {
    private f_2() {
    }

    // (acc + hash(s)) * m, a null string hashing to 0
    public static int b(int acc, int m, String s) {
        return (acc + (s == null ? 0 : s.hashCode())) * m;
    }

    // s + int, arguments reordered by R8
    public static String d(int value, String s) {
        return s + value;
    }

    public static String g(String a, String b) {
        return a + b;
    }

    public static String h(String a, String b, String c) {
        return a + b + c;
    }

    public static String q(String a, String b) {
        return a + b;
    }

    public static String r(String a, String b, String c) {
        return a + b + c;
    }

    // new StringBuilder(a) followed by four appends
    public static StringBuilder k(String a, String b, String c, String d, String e) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }

    // four appends
    public static void p(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }
}
