// Stand-in: kotlin.ranges.IntRange under an obfuscated name (an IntProgression with step 1; the
// callers pass the step, always 1).
package p7;

public class c_2 extends a_2 {
    public c_2(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
