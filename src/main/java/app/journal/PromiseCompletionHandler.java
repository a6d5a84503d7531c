/*
 * Adapts a Google Play services Task completion to a React Native Promise. One listener class
 * serves many call sites, and kind picks which static handler receives the promise and the
 * finished task. Kind 0 goes to the VPN native module, kinds 1 to 11 to the Firebase analytics
 * module, and 12 to 20 plus every unlisted value to the Firebase messaging module.
 */
package app.journal;

import com.artfiltersai.apps.vpn.ArtVpnNativeModule;
import com.facebook.react.bridge.Promise;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.invertase.firebase.analytics.ReactNativeFirebaseAnalyticsModule;
import io.invertase.firebase.messaging.ReactNativeFirebaseMessagingModule;

public final class PromiseCompletionHandler implements OnCompleteListener {
    /**
     * kind is fixed at construction and must match the numbering in onComplete; any unlisted
     * value, negative or above 20, goes to the last messaging handler without error.
     */
    public final int kind;
    public final Promise promise;

    public PromiseCompletionHandler(Promise promise, int kind) {
        this.kind = kind;
        this.promise = promise;
    }

    @Override
    public final void onComplete(Task task) {
        // The promise is passed on as is, so resolving or rejecting it is left to the chosen
        // handler, and it should be settled only once per task.
        Promise obj = this.promise;
        switch (this.kind) {
            case 0:
                ArtVpnNativeModule.onTaskComplete(obj, task);
                return;
            case 1:
                ReactNativeFirebaseAnalyticsModule.j(obj, task);
                return;
            case 2:
                ReactNativeFirebaseAnalyticsModule.c(obj, task);
                return;
            case 3:
                ReactNativeFirebaseAnalyticsModule.b(obj, task);
                return;
            case 4:
                ReactNativeFirebaseAnalyticsModule.k(obj, task);
                return;
            case 5:
                ReactNativeFirebaseAnalyticsModule.h(obj, task);
                return;
            case 6:
                ReactNativeFirebaseAnalyticsModule.g(obj, task);
                return;
            case 7:
                ReactNativeFirebaseAnalyticsModule.a(obj, task);
                return;
            case 8:
                ReactNativeFirebaseAnalyticsModule.f(obj, task);
                return;
            case 9:
                ReactNativeFirebaseAnalyticsModule.i(obj, task);
                return;
            case 10:
                ReactNativeFirebaseAnalyticsModule.e(obj, task);
                return;
            case 11:
                ReactNativeFirebaseAnalyticsModule.d(obj, task);
                return;
            case 12:
                ReactNativeFirebaseMessagingModule.d(obj, task);
                return;
            case 13:
                ReactNativeFirebaseMessagingModule.b(obj, task);
                return;
            case 14:
                ReactNativeFirebaseMessagingModule.o(obj, task);
                return;
            case 15:
                ReactNativeFirebaseMessagingModule.f(obj, task);
                return;
            case 16:
                ReactNativeFirebaseMessagingModule.q(obj, task);
                return;
            case 17:
                ReactNativeFirebaseMessagingModule.a(obj, task);
                return;
            case 18:
                ReactNativeFirebaseMessagingModule.l(obj, task);
                return;
            case 19:
                ReactNativeFirebaseMessagingModule.h(obj, task);
                return;
            case 20:
                ReactNativeFirebaseMessagingModule.c(obj, task);
                return;
            default:
                ReactNativeFirebaseMessagingModule.j(obj, task);
                return;
        }
    }
}
