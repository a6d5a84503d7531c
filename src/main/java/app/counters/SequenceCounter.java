package app.counters;

/**
 * The trace sequence of one producer instance. value is the last number handed out; callers read
 * and advance it while holding this object's lock. A counter built with first = 1 hands out 1, 2,
 * 3, ...
 */
public final class SequenceCounter {
    public long value;

    public SequenceCounter(long first) {
        this.value = first - 1;
    }
}
