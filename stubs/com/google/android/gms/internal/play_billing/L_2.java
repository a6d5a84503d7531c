// Stand-in: a class of Play Billing's shaded Guava AbstractFuture under an obfuscated name; only the type is used.
package com.google.android.gms.internal.play_billing;

public class L_2 {
}
