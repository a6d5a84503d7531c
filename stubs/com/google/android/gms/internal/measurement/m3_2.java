// Stand-in: a Play services measurement flag table; the flag reads as its plain default.
package com.google.android.gms.internal.measurement;

public final class m3_2 {
    public static final FlagValue a = new FlagValue(Boolean.FALSE);

    private m3_2() {
    }
}
