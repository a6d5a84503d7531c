// Stand-in: kotlin.sequences.FilteringSequence under an obfuscated name; it hands on to a real one
// (sendWhen = false is filterNot).
package r7;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class g_2<T> implements Sequence<T> {
    private final kotlin.sequences.FilteringSequence<T> sequence;

    public g_2(Sequence<? extends T> sequence, boolean sendWhen, Function1<? super T, Boolean> predicate) {
        this.sequence = new kotlin.sequences.FilteringSequence<>(sequence, sendWhen, predicate);
    }

    @Override
    public Iterator<T> iterator() {
        return sequence.iterator();
    }
}
