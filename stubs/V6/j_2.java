// Stand-in: kotlin.collections.CollectionsKt under an obfuscated name; each member hands on to it
// (a trailing int is the Kotlin $default mask: the masked parameters get their defaults).
package V6;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class j_2 {
    private j_2() {
    }

    // B = asSequence(Iterable)
    public static <T> i<T> B(Iterable<? extends T> iterable) {
        Sequence<T> sequence = CollectionsKt.asSequence(iterable);
        return sequence::iterator;
    }

    // C = contains(Iterable, element)
    public static <T> boolean C(Iterable<? extends T> iterable, T element) {
        return CollectionsKt.contains(iterable, element);
    }

    // K = joinToString$default(separator, prefix, postfix, transform); limit and truncated are
    // always defaulted here
    public static <T> String K(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1<? super T, ? extends CharSequence> transform, int mask) {
        return CollectionsKt.joinToString(iterable, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix, -1, "...", (mask & 32) != 0 ? null : transform);
    }

    // P = single(Iterable)
    public static <T> T P(Iterable<? extends T> iterable) {
        return CollectionsKt.single(iterable);
    }

    // Q = single(List)
    public static <T> T Q(List<? extends T> list) {
        return CollectionsKt.single(list);
    }

    // R = sorted
    public static <T extends Comparable<? super T>> List<T> R(Iterable<? extends T> iterable) {
        return CollectionsKt.sorted(iterable);
    }

    // S = sortedWith
    public static <T> List<T> S(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    // T = take(n), arguments reordered by R8
    public static <T> List<T> T(int n, Iterable<? extends T> iterable) {
        return CollectionsKt.take(iterable, n);
    }

    // a0 = toSet
    public static <T> Set<T> a0(Iterable<? extends T> iterable) {
        return CollectionsKt.toSet(iterable);
    }
}
