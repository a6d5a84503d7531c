// Stand-in: kotlin.collections.CollectionsKt (collectionSizeOrDefault) under another name.
package collections;

import kotlin.collections.CollectionsKt;

public final class CollectionSizes {
    private CollectionSizes() {
    }

    // collectionSizeOrDefault(10)
    public static int sizeOrDefault(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
