/*
 * Adapts a one-argument callback so that calling it resumes a suspended coroutine, and kind
 * chooses how the argument becomes the resume value. Kinds 0 and 1 report a billing setup outcome
 * as true or false, and any other kind forwards a value taken from a Result.
 */
package app.iap.model;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.CancellableContinuation;
import kotlin.Result;
import outcome.Outcome;
import outcome.VoidValue;
import relay.HeartbeatResult;

import kotlin.jvm.functions.Function1;

public final class ResumeCallback implements Function1 {
    public final int kind;
    public final CancellableContinuation continuation;

    public ResumeCallback(CancellableContinuation continuation, int kind) {
        this.kind = kind;
        this.continuation = continuation;
    }

    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                this.continuation.resumeWith(Boolean.TRUE);
                return VoidValue.INSTANCE;
            case 1:
                Throwable th = (Throwable) obj;
                AtomicBoolean enabled = OpenIapLogger.enabled;
                // The argument may be null, and then the log line ends in null instead of a
                // message.
                OpenIapLogger.log("Billing set up failed: " + (th != null ? th.getMessage() : null), "OpenIapModule");
                this.continuation.resumeWith(Boolean.FALSE);
                return VoidValue.INSTANCE;
            default:
                Object value = Outcome.value((Result) obj);
                CancellableContinuation continuation = this.continuation;
                // Resumes only while the continuation is still active, so a cancelled or already
                // resumed waiter is left alone. A failure value is swapped for
                // HeartbeatResult.NULL_RESULT, so the waiter never receives a failure.
                if (continuation.isActive()) {
                    if (value instanceof Result.Failure) {
                        value = HeartbeatResult.NULL_RESULT;
                    }
                    continuation.resumeWith(value);
                }
                return VoidValue.INSTANCE;
        }
    }
}
