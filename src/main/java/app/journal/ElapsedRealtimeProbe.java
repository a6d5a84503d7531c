/*
 * Singleton Kotlin function reference to SystemClock.elapsedRealtime; its a method returns
 * milliseconds since boot as a boxed Long, a clock that wall-clock changes do not move.
 */
package app.journal;

import android.os.SystemClock;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ElapsedRealtimeProbe extends FunctionReferenceImpl implements i7.a_2 {
    public static final ElapsedRealtimeProbe INSTANCE =
            new ElapsedRealtimeProbe(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

    public ElapsedRealtimeProbe(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object a() {
        return SystemClock.elapsedRealtime();
    }
}
