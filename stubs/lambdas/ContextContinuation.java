// Stand-in: the ContinuationImpl that kotlin.coroutines.intrinsics'
// createSimpleCoroutineForSuspendFunction makes for any other context (its class is not public);
// invokeSuspend = Result.getOrThrow.
package lambdas;

import continuations.SuspendLambda;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContextContinuation extends ContinuationImpl implements SuspendLambda {
    public ContextContinuation(Continuation completion, CoroutineContext context) {
        super(completion, context);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
