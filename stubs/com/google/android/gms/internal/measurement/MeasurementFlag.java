// Stand-in: Play services measurement's flag type (phenotype flag with a default) under a plain
// name; b() reads the value, which here is always the default.
package com.google.android.gms.internal.measurement;

public final class MeasurementFlag {
    public final Object value;

    public MeasurementFlag(Object value) {
        this.value = value;
    }

    public Object b() {
        return value;
    }
}
