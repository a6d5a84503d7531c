// Stand-in: kotlin.sequences.DropTakeSequence under an obfuscated name. R8 folded the constant
// count of the one take(n) call into the callee and it is lost; the caller's comments tell of
// plain iteration, so the count-less take() takes every element.
package r7;

import kotlin.sequences.DropTakeSequence;
import kotlin.sequences.Sequence;

public interface c_2<T> extends DropTakeSequence<T> {
    default Sequence<T> take() {
        return take(Integer.MAX_VALUE);
    }
}
