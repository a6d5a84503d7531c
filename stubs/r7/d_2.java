// Stand-in: the iterator of kotlin.sequences.FilteringSequence under an obfuscated name; it hands on
// to the iterator of the sequence it is built on.
package r7;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class d_2<T> implements Iterator<T> {
    private final Iterator<T> iterator;

    public d_2(Sequence<T> sequence) {
        this.iterator = sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public T next() {
        return iterator.next();
    }
}
