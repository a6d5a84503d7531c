/*
 * Supplies SystemClock.elapsedRealtime() as a boxed Long through one shared instance; callers in
 * this package read it for deadline checks.
 */
package app.journal;

import android.os.SystemClock;

import j7.g_2;

// Function reference to SystemClock.elapsedRealtime().
public final class ElapsedRealtimeClock extends g_2 implements i7.a_2 {
    /**
     * Milliseconds since boot, counting deep sleep, so deadlines compared with it do not move when
     * the wall clock is changed.
     */
    public static final ElapsedRealtimeClock ELAPSED_REALTIME = new ElapsedRealtimeClock(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

    public ElapsedRealtimeClock(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object a() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }
}
