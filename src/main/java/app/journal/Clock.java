package app.journal;

import android.os.SystemClock;

import app.functions.Action;
import app.runtime.FunctionReference;

/**
 * Action that returns SystemClock.elapsedRealtime() boxed as a Long. "()J" is its JVM descriptor,
 * a no-argument method returning long.
 */
public final class Clock extends FunctionReference implements Action {
    public static final Clock INSTANCE = new Clock(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

    @Override
    public final Object get() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }

    public Clock(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
