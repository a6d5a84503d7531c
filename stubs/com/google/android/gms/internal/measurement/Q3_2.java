// Stand-in: a Play services measurement flag table; the flag reads as its plain default.
package com.google.android.gms.internal.measurement;

public final class Q3_2 {
    public static final FlagValue f = new FlagValue("");
    public static final FlagValue a = new FlagValue(false);

    private Q3_2() {
    }
}
