// Stand-in: R8 outlines under an app name (data-class hash mixing (acc + hash(v)) * m, StringBuilder
// appends); tiny expressions, null-safe.
package app.support;

public final class HashCombiner {
    private HashCombiner() {
    }

    // (acc + hash(long)) * m
    public static int combine(long value, int acc, int m) {
        return (acc + Long.hashCode(value)) * m;
    }

    // appends the two strings and builds the result
    public static String appendAndBuild(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }
}
