// Stand-in: kotlin.collections.EmptyMap (package-private in the stdlib) under an obfuscated name;
// a = emptyMap(), which is EmptyMap.INSTANCE.
package V6;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class r_2 {
    public static final Map a = MapsKt.emptyMap();

    private r_2() {
    }
}
