// Stand-in: a Play services measurement flag group under an obfuscated name; its flags read their
// defaults.
package com.google.android.gms.internal.measurement;

public final class o4_2 {
    public static final FlagValue a = new FlagValue(false);

    private o4_2() {
    }
}
