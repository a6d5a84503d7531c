/*
 * Kotlin one-argument callback that settles a React Native Promise with a result; kind picks one
 * of four resolve helpers on the VPN native module, and invoke returns whatever that helper
 * returns.
 */
package app.journal;

import com.artfiltersai.apps.vpn.ArtVpnNativeModule;
import com.facebook.react.bridge.Promise;

import kotlin.jvm.functions.Function1;

public final class PromiseResultHandler implements Function1 {
    public final int kind;
    public final Promise promise;

    public PromiseResultHandler(Promise promise, int kind) {
        this.kind = kind;
        this.promise = promise;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 casts the argument to Boolean, so any other result type throws
                // ClassCastException; kinds other than 0, 1 and 2 use resolveOutcome.
                return ArtVpnNativeModule.resolveBoolean(this.promise, (Boolean) obj);
            case 1:
                return ArtVpnNativeModule.resolveResult(this.promise, obj);
            case 2:
                return ArtVpnNativeModule.resolveStatus(this.promise, obj);
            default:
                return ArtVpnNativeModule.resolveOutcome(this.promise, obj);
        }
    }
}
