// Stand-in: a Play services measurement flag group under an obfuscated name; its flags read their
// defaults.
package com.google.android.gms.internal.measurement;

public final class a3_2 {
    public static final FlagValue a = new FlagValue(false);

    private a3_2() {
    }
}
