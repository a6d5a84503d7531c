/*
 * Runnable that settles a VPN start request on the native module: kind 0 calls rejectRefusedStart
 * and any other kind calls resolveStarted, each given the module, promise and trace context
 * captured at construction.
 */
package app.journal;

import com.artfiltersai.apps.vpn.ArtVpnNativeModule;
import com.facebook.react.bridge.Promise;

public final class VpnCommandTask implements Runnable {
    /**
     * Only 0 has its own branch; every other value, negative included, takes the resolveStarted
     * path.
     */
    public final int kind;
    public final ArtVpnNativeModule module;
    public final Promise promise;
    public final VpnTraceContext trace;

    public VpnCommandTask(ArtVpnNativeModule module, Promise promise, VpnTraceContext trace, int kind) {
        this.kind = kind;
        this.module = module;
        this.promise = promise;
        this.trace = trace;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ArtVpnNativeModule.rejectRefusedStart(this.module, this.promise, this.trace);
                return;
            }
            default: {
                ArtVpnNativeModule.resolveStarted(this.module, this.promise, this.trace);
                return;
            }
        }
    }
}
