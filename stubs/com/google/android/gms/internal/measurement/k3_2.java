// Stand-in: a Play services measurement flags supplier; b.a.a is its flags object (l3_2).
package com.google.android.gms.internal.measurement;

public final class k3_2 {
    public static final k3_2 b = new k3_2();

    public final MemoHolder a = new MemoHolder(new l3_2());
}
