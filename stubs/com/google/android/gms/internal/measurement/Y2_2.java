// Stand-in: a Play services measurement flag-group supplier under an obfuscated name; b.a holds
// the group.
package com.google.android.gms.internal.measurement;

public final class Y2_2 {
    public static final Y2_2 b = new Y2_2();

    public final InstanceSupplier a = new InstanceSupplier(new Z2_2());
}
