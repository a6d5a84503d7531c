// Stand-in: kotlin.sequences.TakeSequence under an obfuscated name; it hands on to a real one. R8
// folded the constant count into the constructor and it is lost; the caller's comments tell of
// plain iteration, so every element is taken.
package r7;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.TakeSequence;

public final class m_2<T> implements c_2<T> {
    private final TakeSequence<T> sequence;

    public m_2(Sequence<? extends T> sequence) {
        this.sequence = new TakeSequence<>(sequence, Integer.MAX_VALUE);
    }

    @Override
    public Sequence<T> drop(int n) {
        return sequence.drop(n);
    }

    @Override
    public Sequence<T> take(int n) {
        return sequence.take(n);
    }

    @Override
    public Iterator<T> iterator() {
        return sequence.iterator();
    }
}
