// Stand-in: R8 outline under an app name (data-class hash mixing (acc + hash(v)) * m); a tiny expression.
package app.hashing;

public final class HashHelpers {
    private HashHelpers() {
    }

    // (acc + hash(int)) * m
    public static int mix(int value, int acc, int m) {
        return (acc + Integer.hashCode(value)) * m;
    }
}
