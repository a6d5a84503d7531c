// Stand-in: kotlin.sequences.SequencesKt under another package; each member hands on to it.
package sequences;

import java.util.Iterator;
import java.util.Set;

import kotlin.sequences.Sequence;

public final class SequencesKt {
    private SequencesKt() {
    }

    // Iterator.asSequence
    public static <T> Sequence<T> asSequence(Iterator<? extends T> iterator) {
        return kotlin.sequences.SequencesKt.asSequence(iterator);
    }

    public static <T> Set<T> toSet(Sequence<? extends T> sequence) {
        return kotlin.sequences.SequencesKt.toSet(sequence);
    }
}
