// Stand-in: OpenIAP's logger; log(message, tag) writes to the Android log while enabled.
package app.iap.model;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OpenIapLogger {
    public static final AtomicBoolean enabled = new AtomicBoolean(false);

    private OpenIapLogger() {
    }

    public static void log(String message, String tag) {
        if (enabled.get()) {
            Log.d(tag, message);
        }
    }
}
