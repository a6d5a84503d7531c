// Stand-in: a Play services measurement flag-group supplier under an obfuscated name; get() gives
// the group.
package com.google.android.gms.internal.measurement;

public final class O3_2 {
    public static final O3_2 b = new O3_2();

    public Object get() {
        return this;
    }
}
