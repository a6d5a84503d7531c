// Stand-in: an R8-merged three-field holder under a Play services package name; the app uses it as
// the exact-attempt delivery state (a = promote, b = result digest, c = the Function0 check).
package com.google.android.gms.internal.measurement;

public final class K1_2 {
    public boolean a;
    public Object b;
    public Object c;
}
