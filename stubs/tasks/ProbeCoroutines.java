// Stand-in: the stdlib's createCoroutineUnintercepted for a function reference, under a renamed name.
package tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

public final class ProbeCoroutines {
    private ProbeCoroutines() {
    }

    @SuppressWarnings("unchecked")
    public static Object create(Continuation<Object> completion, Object block, Object receiver) {
        return IntrinsicsKt.createCoroutineUnintercepted((Function1) block, completion);
    }
}
