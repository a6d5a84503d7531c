// Stand-in: a Play services measurement flag table; the flag reads as its plain default.
package com.google.android.gms.internal.measurement;

public final class T3_2 {
    public static final FlagValue d = new FlagValue(Boolean.FALSE);
    public static final FlagValue f = new FlagValue(false);

    private T3_2() {
    }
}
