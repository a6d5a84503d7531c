// Stand-in: Play services measurement's memoised supplier; a holds the supplied flags object.
package com.google.android.gms.internal.measurement;

public final class MemoHolder {
    public final Object a;

    public MemoHolder(Object a) {
        this.a = a;
    }
}
