/*
 * Captures the state a referrer lookup needs. When invoked with the resulting
 * InstallReferrerSnapshot and a string, it passes all eight values to
 * ArtVpnNativeModule.onReferrerResult. The AtomicBoolean and the other objects are held by
 * reference, so every invoker built from the same instances shares them.
 */
package app.journal;

import app.referrer.ReferrerCallback;

import com.artfiltersai.apps.vpn.ArtVpnNativeModule;
import com.facebook.react.bridge.Promise;

import j7.q_2;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function2;

public final class StartAttemptInvoker implements Function2 {
    public StartAttemptInvoker(AtomicBoolean started, q_2 attemptGate, ArtVpnNativeModule module, Promise promise, InstallSource installSource, ReferrerCallback callback) {
        this.started = started;
        this.attemptGate = attemptGate;
        this.module = module;
        this.promise = promise;
        this.installSource = installSource;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object snapshot, Object value) {
        // The call throws ClassCastException if the first argument is not an
        // InstallReferrerSnapshot or the second is not a String. A null second argument still
        // passes its cast.
        return ArtVpnNativeModule.onReferrerResult(this.started, this.attemptGate, this.module, this.promise, this.installSource, this.callback, (InstallReferrerSnapshot) snapshot, (String) value);
    }

    public final AtomicBoolean started;
    public final q_2 attemptGate;
    public final ArtVpnNativeModule module;
    public final Promise promise;
    public final InstallSource installSource;
    public final ReferrerCallback callback;
}
