// Stand-in: kotlin.ranges.LongRange under another name; it is the same thing as p7.e (the values
// built with this name are cast to p7.e), with first and last also read as fields of these names.
package app.ranges;

public class LongRange extends p7.e {
    public final long first;
    public final long last;

    public LongRange(long start, long endInclusive) {
        super(start, endInclusive);
        this.first = a;
        this.last = b;
    }
}
