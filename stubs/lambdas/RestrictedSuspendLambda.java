// Stand-in: the RestrictedContinuationImpl that kotlin.coroutines.intrinsics'
// createSimpleCoroutineForSuspendFunction makes for an EmptyCoroutineContext (its class is not
// public); invokeSuspend = Result.getOrThrow.
package lambdas;

import continuations.SuspendLambda;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

public final class RestrictedSuspendLambda extends RestrictedContinuationImpl implements SuspendLambda {
    public RestrictedSuspendLambda(Continuation completion) {
        super(completion);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
