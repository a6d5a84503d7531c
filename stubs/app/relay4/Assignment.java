// Stand-in: kotlin.collections.MapsKt (mapCapacity) under another name.
package app.relay4;

import kotlin.collections.MapsKt;

public final class Assignment {
    private Assignment() {
    }

    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}
