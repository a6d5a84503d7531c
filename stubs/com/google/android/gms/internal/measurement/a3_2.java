// Stand-in: a Play services measurement flag group under an obfuscated name; its flags read their
// defaults.
package com.google.android.gms.internal.measurement;

public final class a3_2 {
    public static final MeasurementFlag a = new MeasurementFlag(false);

    private a3_2() {
    }
}
