// Stand-in: Play services' ApiException under another name.
package apierrors;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(status.a + ": ");
        this.status = status;
    }
}
