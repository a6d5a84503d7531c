// Stand-in: kotlin.ranges.IntProgressionIterator under an obfuscated name. The callers read its
// private hasNext flag as the field c, so it holds a real IntProgressionIterator, hands nextInt on
// to it, and then refreshes c from it.
package p7;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntProgressionIterator;

public final class b_2 extends IntIterator {
    private final IntProgressionIterator iterator;

    // hasNext
    public boolean c;

    public b_2(int first, int last, int step) {
        this.iterator = new IntProgressionIterator(first, last, step);
        this.c = iterator.hasNext();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public int nextInt() {
        int next = iterator.nextInt();
        c = iterator.hasNext();
        return next;
    }
}
