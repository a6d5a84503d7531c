// Stand-in: kotlin.collections.SetsKt under an obfuscated name; each member hands on to it.
package V6;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.SetsKt;

public final class B {
    private B() {
    }

    // c = build(SetBuilder), the end of buildSet
    public static <E> Set<E> c(Set<E> builder) {
        return SetsKt.build(builder);
    }

    // o = Set.plus(Iterable); the stdlib builds a LinkedHashSet
    public static <T> LinkedHashSet<T> o(Set<? extends T> set, Iterable<? extends T> elements) {
        return (LinkedHashSet<T>) SetsKt.plus(set, elements);
    }

    // t = setOf(element)
    public static <T> Set<T> t(T element) {
        return SetsKt.setOf(element);
    }

    // u = setOf(vararg elements)
    @SafeVarargs
    public static <T> Set<T> u(T... elements) {
        return SetsKt.setOf(elements);
    }
}
