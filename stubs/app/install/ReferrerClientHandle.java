// Stand-in: Play Install Referrer's InstallReferrerClient under another name. Without the Play
// Store it answers from the bundle set in details (the referrer service's answer), or, while that
// is null, that the service is unavailable. The listener is told on the main thread.
package app.install;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class ReferrerClientHandle {
    public static final int OK = 0;
    public static final int SERVICE_UNAVAILABLE = 1;

    /** The referrer service's details; null: no referrer service on this device. */
    public static volatile Bundle details;

    private volatile boolean connected;

    public ReferrerClientHandle(Context context) {
    }

    public void startConnection(ReferrerStateListener listener) {
        Bundle answer = details;
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = answer != null;
            listener.onInstallReferrerSetupFinished(answer != null ? OK : SERVICE_UNAVAILABLE);
        });
    }

    public ReferrerDetails fetchDetails() throws RemoteException {
        Bundle answer = details;
        if (!connected || answer == null) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        return new ReferrerDetails(new Bundle(answer));
    }

    public void endConnection() {
        connected = false;
    }
}
