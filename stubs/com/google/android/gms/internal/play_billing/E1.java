// Stand-in: the completer of Play Billing's shaded future adapter under an obfuscated name;
// a = set, which keeps the first value.
package com.google.android.gms.internal.play_billing;

public class E1 {
    private boolean set;
    public Object value;

    public synchronized boolean a(Object v) {
        if (set) {
            return false;
        }
        set = true;
        value = v;
        return true;
    }
}
