// Stand-in: Play services auth's binder proxy base under an obfuscated name: b the remote binder,
// c the interface descriptor.
package com.google.android.gms.internal.auth;

import android.os.IBinder;

public class a_2 {
    public final IBinder b;
    public final String c;

    public a_2(IBinder b, String c) {
        this.b = b;
        this.c = c;
    }
}
