// Stand-in: kotlin.collections.CollectionsKt (MutableCollection.addAll) under another name.
package app.relay4;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class GatewayInfo {
    private GatewayInfo() {
    }

    public static <T> boolean addAll(Collection<? super T> collection, Iterable<? extends T> elements) {
        return CollectionsKt.addAll(collection, elements);
    }
}
