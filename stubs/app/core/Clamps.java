// Stand-in: kotlin.ranges.RangesKt under another name; clamp = coerceIn, until = until (given as the
// p7.c_2 stand-in for IntRange that the callers read).
package app.core;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class Clamps {
    private Clamps() {
    }

    public static int clamp(int value, int minimumValue, int maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    public static long clamp(long value, long minimumValue, long maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    public static p7.c_2 until(int from, int to) {
        IntRange range = RangesKt.until(from, to);
        return new p7.c_2(range.getFirst(), range.getLast(), 1);
    }
}
