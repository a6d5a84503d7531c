// Stand-in: Play services' ApiExceptionUtil under an obfuscated name; k = fromStatus.
package c4;

import com.google.android.gms.common.api.Status;

public final class E_2 {
    private E_2() {
    }

    public static Exception k(Status status) {
        return new Exception("status " + status.a);
    }
}
