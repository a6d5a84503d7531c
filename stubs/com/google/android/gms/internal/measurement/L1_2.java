// Stand-in: kotlin.collections.CollectionsKt under an obfuscated name that R8 moved into a GMS
// package (not measurement code); each member hands on to it. u is an R8 outline of new JSONArray(c).
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import builders.MutableListBuilder;
import kotlin.collections.CollectionsKt;
import org.json.JSONArray;

public final class L1_2 {
    private L1_2() {
    }

    // b = build(ListBuilder), the end of buildList; the built list is again a MutableListBuilder
    public static <E> MutableListBuilder<E> b(List<E> builder) {
        return new MutableListBuilder<>(CollectionsKt.build(((MutableListBuilder<E>) builder).list));
    }

    // d = createListBuilder(), the start of buildList
    public static <E> MutableListBuilder<E> d() {
        return new MutableListBuilder<>(CollectionsKt.<E>createListBuilder());
    }

    // j = listOf(element)
    public static <T> List<T> j(T element) {
        return CollectionsKt.listOf(element);
    }

    // k = listOf(vararg elements)
    @SafeVarargs
    public static <T> List<T> k(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    // n = arrayListOf(vararg elements)
    @SafeVarargs
    public static <T> ArrayList<T> n(T... elements) {
        return CollectionsKt.arrayListOf(elements);
    }

    // s = throwIndexOverflow()
    public static void s() {
        CollectionsKt.throwIndexOverflow();
    }

    // u = new JSONArray(collection)
    public static JSONArray u(Collection<?> collection) {
        return new JSONArray(collection);
    }
}
