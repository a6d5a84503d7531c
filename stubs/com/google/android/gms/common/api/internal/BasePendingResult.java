// Stand-in: Play services' BasePendingResult; G = forceFailureUnlessReady, which here only
// records the first failure.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

public abstract class BasePendingResult {
    public Status failure;

    public synchronized void G(Status status) {
        if (failure == null) {
            failure = status;
        }
    }
}
