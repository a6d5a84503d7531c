// Stand-in: kotlin.collections.CollectionsKt (collectionSizeOrDefault) under an obfuscated name.
package V6;

import kotlin.collections.CollectionsKt;

public final class k_2 {
    private k_2() {
    }

    // x = collectionSizeOrDefault(10)
    public static int x(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
