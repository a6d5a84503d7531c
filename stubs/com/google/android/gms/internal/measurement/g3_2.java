// Stand-in: a Play services measurement flag group under an obfuscated name; its flags read their
// defaults.
package com.google.android.gms.internal.measurement;

public final class g3_2 {
    public static final MeasurementFlag h = new MeasurementFlag("");
    public static final MeasurementFlag K = new MeasurementFlag(0L);
    public static final MeasurementFlag q = new MeasurementFlag(0L);
    public static final MeasurementFlag X = new MeasurementFlag(0L);
    public static final MeasurementFlag a0 = new MeasurementFlag("");
    public static final MeasurementFlag u0 = new MeasurementFlag("");
    public static final MeasurementFlag v0 = new MeasurementFlag(0L);

    private g3_2() {
    }
}
