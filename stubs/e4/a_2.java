// Stand-in: Play services auth's service proxy under an obfuscated name (the auth binder proxy).
package e4;

import android.os.IBinder;

public class a_2 extends com.google.android.gms.internal.auth.a_2 {
    public a_2(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
