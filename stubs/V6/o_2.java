// Stand-in: kotlin.collections.CollectionsKt (MutableCollection.addAll) under an obfuscated name.
package V6;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class o_2 {
    private o_2() {
    }

    // y = addAll(MutableCollection, Iterable)
    public static <T> boolean y(Collection<? super T> collection, Iterable<? extends T> elements) {
        return CollectionsKt.addAll(collection, elements);
    }
}
