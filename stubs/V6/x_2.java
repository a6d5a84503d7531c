// Stand-in: kotlin.collections.MapsKt under an obfuscated name; each member hands on to it.
package V6;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class x_2 {
    private x_2() {
    }

    // o = getValue(Map, key)
    public static <K, V> V o(Map<K, ? extends V> map, K key) {
        return MapsKt.getValue(map, key);
    }

    // q = mapCapacity(expectedSize)
    public static int q(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    // s = mapOf(vararg pairs)
    @SafeVarargs
    public static <K, V> Map<K, V> s(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }

    // u = Map.plus(Map)
    public static <K, V> Map<K, V> u(Map<? extends K, ? extends V> map, Map<? extends K, ? extends V> other) {
        return MapsKt.plus(map, other);
    }
}
