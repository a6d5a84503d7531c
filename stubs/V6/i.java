// Stand-in: the Sequence object that kotlin.collections.CollectionsKt.asSequence (and
// kotlin.text.StringsKt.lineSequence) return, under an obfuscated name; it is a kotlin.sequences.Sequence.
package V6;

import kotlin.sequences.Sequence;

public interface i<T> extends Sequence<T> {
}
