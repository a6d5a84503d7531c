// Stand-in: React Native's DialogModule; a = show the alert for the request (no dialog host here:
// the callback is not called).
package com.facebook.react.modules.dialog;

import android.os.Bundle;
import app.dialog.DialogRequest;
import com.facebook.react.bridge.Callback;

public final class DialogModule {
    private DialogModule() {
    }

    public static void a(DialogRequest request, Bundle arguments, Callback callback) {
    }
}
