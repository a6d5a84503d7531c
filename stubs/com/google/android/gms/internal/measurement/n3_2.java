// Stand-in: a Play services measurement flag-group supplier under an obfuscated name; b.a holds
// the group.
package com.google.android.gms.internal.measurement;

public final class n3_2 {
    public static final n3_2 b = new n3_2();

    public final InstanceSupplier a = new InstanceSupplier(new o3_2());
}
