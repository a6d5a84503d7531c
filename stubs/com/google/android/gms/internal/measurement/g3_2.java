// Stand-in: Play services measurement's flag table; each flag reads as its plain default.
package com.google.android.gms.internal.measurement;

public final class g3_2 {
    public static final FlagValue d = new FlagValue(0L);
    public static final FlagValue e = new FlagValue("");
    public static final FlagValue j = new FlagValue(0L);
    public static final FlagValue n = new FlagValue("");
    public static final FlagValue w = new FlagValue(0L);
    public static final FlagValue P = new FlagValue(0L);
    public static final FlagValue h0 = new FlagValue(0L);
    public static final FlagValue m0 = new FlagValue(0L);
    public static final FlagValue t0 = new FlagValue(0L);

    private g3_2() {
    }
}
