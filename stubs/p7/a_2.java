// Stand-in: kotlin.ranges.IntProgression under an obfuscated name. It is a real IntProgression; the
// callers read its first, last and step as the fields a, b and c, and its iterator is a p7.b_2.
package p7;

import kotlin.ranges.IntProgression;

public class a_2 extends IntProgression {
    // first
    public final int a;
    // last
    public final int b;
    // step
    public final int c;

    public a_2(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
        this.a = getFirst();
        this.b = getLast();
        this.c = getStep();
    }

    @Override
    public b_2 iterator() {
        return new b_2(a, b, c);
    }
}
