// Stand-in: kotlin.sequences.SequencesKt under another name; each member hands on to it.
package app.sequences;

import java.util.Iterator;
import java.util.Set;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class SequenceOps {
    private SequenceOps() {
    }

    // Iterator.asSequence
    public static <T> Sequence<T> asSequence(Iterator<? extends T> iterator) {
        return SequencesKt.asSequence(iterator);
    }

    public static <T> Set<T> toSet(Sequence<? extends T> sequence) {
        return SequencesKt.toSet(sequence);
    }
}
