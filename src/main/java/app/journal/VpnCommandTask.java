package app.journal;

import com.artfiltersai.apps.vpn.ArtVpnNativeModule;
import com.facebook.react.bridge.Promise;

/**
 * Runs one native-module request on a Runnable. kind 0 handles a retry, and any other value
 * handles a start, passing the promise and trace context through.
 */
public final class VpnCommandTask implements Runnable {
    public final int kind;
    public final ArtVpnNativeModule module;
    public final Promise promise;
    public final VpnTraceContext request;

    public VpnCommandTask(ArtVpnNativeModule artVpnNativeModule, Promise promise, VpnTraceContext vpnTraceContext, int i) {
        this.kind = i;
        this.module = artVpnNativeModule;
        this.promise = promise;
        this.request = vpnTraceContext;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Promise promise = this.promise;
                VpnTraceContext vpnTraceContext = this.request;
                // The module, promise and trace context are passed unchanged to the static
                // handler.
                ArtVpnNativeModule.handleRetryRequest(this.module, promise, vpnTraceContext);
                return;
            }
            default: {
                Promise promise = this.promise;
                VpnTraceContext vpnTraceContext2 = this.request;
                ArtVpnNativeModule.handleStartRequest(this.module, promise, vpnTraceContext2);
                return;
            }
        }
    }
}
