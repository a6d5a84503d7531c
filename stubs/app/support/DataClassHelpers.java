// Stand-in: R8 outlines under an app name (data-class hash mixing (acc + hash(v)) * m, toString
// tail appends); tiny expressions, null-safe.
package app.support;

public final class DataClassHelpers {
    private DataClassHelpers() {
    }

    // (acc + hash(int)) * m
    public static int mixInt(int value, int acc, int m) {
        return (acc + Integer.hashCode(value)) * m;
    }

    // (acc + hash(long)) * m
    public static int mixLong(long value, int acc, int m) {
        return (acc + Long.hashCode(value)) * m;
    }

    // appends the value and the tail and builds the result
    public static String appendTail(StringBuilder sb, String value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }
}
