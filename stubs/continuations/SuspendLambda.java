// Stand-in: the common supertype (kotlin.coroutines.jvm.internal.BaseContinuationImpl) of the two
// continuations that kotlin.coroutines.intrinsics' createSimpleCoroutineForSuspendFunction makes
// (lambdas.RestrictedSuspendLambda, lambdas.ContextContinuation).
package continuations;

import kotlin.coroutines.Continuation;

public interface SuspendLambda extends Continuation<Object> {
}
