// Stand-in: a Play services measurement flags supplier; b.get() loads the flags, here nothing.
package com.google.android.gms.internal.measurement;

public final class R3_2 {
    public static final R3_2 b = new R3_2();

    public Object get() {
        return this;
    }
}
