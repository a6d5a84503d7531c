// Stand-in: a Play services measurement flag-group supplier under an obfuscated name; b.a holds
// the group.
package com.google.android.gms.internal.measurement;

public final class w3_2 {
    public static final w3_2 b = new w3_2();

    public final InstanceSupplier a = new InstanceSupplier(new x3_2());
}
