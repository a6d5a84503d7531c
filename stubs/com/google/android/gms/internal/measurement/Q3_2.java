// Stand-in: a Play services measurement flag group under an obfuscated name; its flags read their
// defaults.
package com.google.android.gms.internal.measurement;

public final class Q3_2 {
    public static final MeasurementFlag a = new MeasurementFlag(false);

    private Q3_2() {
    }
}
