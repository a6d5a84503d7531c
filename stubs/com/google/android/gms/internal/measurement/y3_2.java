// Stand-in: a Play services measurement flag group under an obfuscated name; its flags read their
// defaults.
package com.google.android.gms.internal.measurement;

public final class y3_2 {
    public static final FlagValue c = new FlagValue(false);

    private y3_2() {
    }
}
