// Stand-in: a Play services measurement flag group under an obfuscated name.
package com.google.android.gms.internal.measurement;

public final class o3_2 {
}
