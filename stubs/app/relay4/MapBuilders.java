// Stand-in: kotlin.collections.MapsKt (Map.plus(Pair)) under another name.
package app.relay4;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class MapBuilders {
    private MapBuilders() {
    }

    public static <K, V> Map<K, V> plus(Map<? extends K, ? extends V> map, Pair<? extends K, ? extends V> pair) {
        return MapsKt.plus(map, pair);
    }
}
