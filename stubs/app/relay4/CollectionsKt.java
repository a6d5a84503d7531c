// Stand-in: kotlin.collections.CollectionsKt under the package app.relay4; each member hands on to it.
package app.relay4;

import java.util.List;
import java.util.Set;

import kotlin.ranges.IntRange;

public final class CollectionsKt {
    private CollectionsKt() {
    }

    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.toList(iterable);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.toSet(iterable);
    }

    // drop(n), arguments reordered by R8
    public static <T> List<T> drop(int n, Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.drop(iterable, n);
    }

    // reverseElementIndex (private in the stdlib's ReversedViews.kt): the delegate index of element
    // index of a reversed view, lastIndex - index
    public static int delegateIndex(int index, List<?> list) {
        int lastIndex = kotlin.collections.CollectionsKt.getLastIndex(list);
        if (index < 0 || index > lastIndex) {
            throw new IndexOutOfBoundsException("Element index " + index + " must be in range [" + new IntRange(0, lastIndex) + "].");
        }
        return lastIndex - index;
    }
}
