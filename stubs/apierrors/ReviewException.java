// Stand-in: Play In-App Review's ReviewException under another name.
package apierrors;

import com.google.android.gms.common.api.Status;

public class ReviewException extends StatusException {
    public ReviewException(Status status) {
        super(status);
    }
}
