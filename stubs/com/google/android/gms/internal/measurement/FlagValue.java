// Stand-in: Play services measurement's flag (PhenotypeFlag); b reads its value, here the default.
package com.google.android.gms.internal.measurement;

public final class FlagValue {
    private final Object value;

    public FlagValue(Object value) {
        this.value = value;
    }

    public Object b() {
        return value;
    }
}
