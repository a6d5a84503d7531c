// Stand-in: a Play services measurement flags object; nothing of it is read.
package com.google.android.gms.internal.measurement;

public final class M3_2 {
}
