/*
 * Wraps System.currentTimeMillis as an a_2 whose a() returns the current wall-clock time as a
 * boxed Long; CURRENT_TIME_MILLIS is the shared instance.
 */
package app.journal;

import i7.a_2;
import j7.g_2;

public final class CurrentTimeMillisSupplier extends g_2 implements a_2 {
    public static final CurrentTimeMillisSupplier CURRENT_TIME_MILLIS = new CurrentTimeMillisSupplier(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public CurrentTimeMillisSupplier(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object a() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
