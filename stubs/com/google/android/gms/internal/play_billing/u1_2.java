// Stand-in: a Play Billing internal value holder under an obfuscated name; b() gives its value.
package com.google.android.gms.internal.play_billing;

public class u1_2 {
    public Object b() {
        return null;
    }
}
