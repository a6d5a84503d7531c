// Stand-in: kotlin.ranges.RangesKt under an obfuscated name; e = coerceIn(long).
package M0;

import kotlin.ranges.RangesKt;

public final class j_2 {
    private j_2() {
    }

    public static long e(long value, long minimumValue, long maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }
}
