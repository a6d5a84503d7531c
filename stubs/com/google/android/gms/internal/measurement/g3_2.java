// Stand-in: Play services measurement's flag table; each flag reads as its plain default.
package com.google.android.gms.internal.measurement;

/**
 * Every flag here is fixed at zero or the empty string, whereas Play services reads its
 * measurement flags from configuration at run time.
 */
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
    public static final FlagValue h = new FlagValue("");
    public static final FlagValue K = new FlagValue(0L);
    public static final FlagValue q = new FlagValue(0L);
    public static final FlagValue X = new FlagValue(0L);
    public static final FlagValue a0 = new FlagValue("");
    public static final FlagValue u0 = new FlagValue("");
    public static final FlagValue v0 = new FlagValue(0L);
    public static final FlagValue r = new FlagValue(0L);
    public static final FlagValue L = new FlagValue(0L);
    public static final FlagValue f0 = new FlagValue(0L);
    public static final FlagValue g0 = new FlagValue(0L);
    public static final FlagValue H = new FlagValue(0L);
    public static final FlagValue u = new FlagValue(0L);
    public static final FlagValue Y = new FlagValue("");
    public static final FlagValue W = new FlagValue(0L);
    public static final FlagValue i0 = new FlagValue(0L);

    private g3_2() {
    }
}
