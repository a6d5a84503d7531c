/*
 * Wraps SystemClock.elapsedRealtime() as a shared no-argument Action: each get() on INSTANCE boxes
 * the current milliseconds since boot, deep sleep included, into a Long.
 */
package app.journal;

import android.os.SystemClock;

import app.functions.Action;
import app.runtime.FunctionReference;

public final class Clock extends FunctionReference implements Action {
    public static final Clock INSTANCE = new Clock(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

    @Override
    public final Object get() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }

    public Clock(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
