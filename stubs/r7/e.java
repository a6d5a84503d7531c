// Stand-in: kotlin.sequences.TransformingSequence (Sequence.map) under an obfuscated name; it hands
// on to a real TransformingSequence. The int is the kind of the merged class; the callers pass 1.
package r7;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.TransformingSequence;

public final class e<T, R> implements Sequence<R> {
    private final TransformingSequence<T, R> sequence;

    public e(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transformer, int kind) {
        this.sequence = new TransformingSequence<>(sequence, transformer);
    }

    @Override
    public Iterator<R> iterator() {
        return sequence.iterator();
    }
}
