// Stand-in: a Play services measurement flags supplier; b.get() loads the flags, here nothing.
package com.google.android.gms.internal.measurement;

public final class e3_2 {
    public static final e3_2 b = new e3_2();

    public Object get() {
        return this;
    }
}
