// Stand-in: Play Billing's logger under an obfuscated name; g = verbose, i = warning.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class t_2 {
    private t_2() {
    }

    public static void g(String tag, String message) {
        Log.v(tag, message);
    }

    public static void i(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }
}
