// Stand-in: the shaded Guava Suppliers.ofInstance that measurement flag holders keep, under a
// plain name; a is the instance.
package com.google.android.gms.internal.measurement;

public final class InstanceSupplier {
    public final Object a;

    public InstanceSupplier(Object a) {
        this.a = a;
    }
}
