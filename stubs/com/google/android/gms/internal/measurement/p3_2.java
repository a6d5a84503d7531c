// Stand-in: a Play services measurement flag group under an obfuscated name; its flags read their
// defaults.
package com.google.android.gms.internal.measurement;

public final class p3_2 {
    public static final FlagValue a = new FlagValue(false);

    private p3_2() {
    }
}
