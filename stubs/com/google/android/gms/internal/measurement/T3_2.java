// Stand-in: a Play services measurement flag group under an obfuscated name; its flags read their
// defaults.
package com.google.android.gms.internal.measurement;

public final class T3_2 {
    public static final MeasurementFlag f = new MeasurementFlag(false);

    private T3_2() {
    }
}
