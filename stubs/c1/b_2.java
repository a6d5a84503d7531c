// Stand-in: Fresco's CloseableReference statics under an obfuscated name; s = closeSafely.
package c1;

import references.SharedReference;

public final class b_2 {
    private b_2() {
    }

    public static void s(SharedReference reference) {
        SharedReference.closeSafely(reference);
    }
}
