// Stand-in: kotlin.ranges.LongRange under an obfuscated name. It is a real LongProgression with step
// 1; the callers read its first and last as the fields a and b.
package p7;

import kotlin.ranges.LongProgression;

public class e extends LongProgression {
    // first
    public final long a;
    // last
    public final long b;

    public e(long start, long endInclusive) {
        super(start, endInclusive, 1L);
        this.a = getFirst();
        this.b = getLast();
    }
}
