// Stand-in: a Play services measurement flags supplier; b.a.a is its flags object (M3_2).
package com.google.android.gms.internal.measurement;

public final class L3_2 {
    public static final L3_2 b = new L3_2();

    public final MemoHolder a = new MemoHolder(new M3_2());
}
