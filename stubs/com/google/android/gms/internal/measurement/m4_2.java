// Stand-in: a Play services measurement flag-group supplier under an obfuscated name; b.a holds
// the group.
package com.google.android.gms.internal.measurement;

public final class m4_2 {
    public static final m4_2 b = new m4_2();

    public final InstanceSupplier a = new InstanceSupplier(new n4_2());
}
