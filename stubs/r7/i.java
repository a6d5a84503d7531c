// Stand-in: kotlin.sequences.SequencesKt under an obfuscated name; each member hands on to it.
package r7;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class i {
    private i() {
    }

    // N = Iterator.asSequence
    public static <T> Sequence<T> N(Iterator<? extends T> iterator) {
        return SequencesKt.asSequence(iterator);
    }

    // Q = toList
    public static <T> List<T> Q(Sequence<? extends T> sequence) {
        return SequencesKt.toList(sequence);
    }

    // R = toSet
    public static <T> Set<T> R(Sequence<? extends T> sequence) {
        return SequencesKt.toSet(sequence);
    }
}
