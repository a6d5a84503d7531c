// Stand-in: kotlin.collections.CollectionsKt (collectionSizeOrDefault) under another name.
package app.relay4;

import kotlin.collections.CollectionsKt;

public final class CollectionSizes {
    private CollectionSizes() {
    }

    // collectionSizeOrDefault(10)
    public static int sizeOf(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
