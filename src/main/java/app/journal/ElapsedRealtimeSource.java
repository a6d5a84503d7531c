/*
 * Singleton Kotlin function reference to SystemClock.elapsedRealtime; XrayStatePoller reads it
 * through invoke and compares the result with the health monitor's graceMs, nextCheckAt and
 * firstFailureAt.
 */
package app.journal;

import android.os.SystemClock;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ElapsedRealtimeSource extends FunctionReferenceImpl implements i7.a_2 {
    public static final ElapsedRealtimeSource INSTANCE =
            new ElapsedRealtimeSource(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

    public ElapsedRealtimeSource(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object a() {
        return SystemClock.elapsedRealtime();
    }
}
