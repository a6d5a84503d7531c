/*
 * Runs one static ArtVpnNativeModule call, chosen by action, and passes it the module and the
 * promise, which that call is then left to settle.
 */
package app.journal;

import com.artfiltersai.apps.vpn.ArtVpnNativeModule;
import com.facebook.react.bridge.Promise;

public final class ModuleCallRunnable implements Runnable {
    public final int action;
    public final Promise promise;
    public final ArtVpnNativeModule module;

    public ModuleCallRunnable(ArtVpnNativeModule artVpnNativeModule, Promise promise) {
        // The two-argument constructor sets action 7, which has no case of its own and therefore
        // runs sendDisconnect.
        this.action = 7;
        this.promise = promise;
        this.module = artVpnNativeModule;
    }

    public ModuleCallRunnable(ArtVpnNativeModule artVpnNativeModule, Promise promise, int action) {
        this.action = action;
        this.module = artVpnNativeModule;
        this.promise = promise;
    }

    @Override
    public final void run() {
        // Actions 0 to 6 map to the status and referrer resolvers, and any other value, negatives
        // included, falls to sendDisconnect.
        switch (action) {
            case 0:
                ArtVpnNativeModule.resolveVpnRunning(this.module, this.promise);
                return;
            case 1:
                ArtVpnNativeModule.resolveXrayStatus(this.module, this.promise);
                return;
            case 2:
                ArtVpnNativeModule.resolveHasVpnNetwork(this.module, this.promise);
                return;
            case 3:
                ArtVpnNativeModule.resolveServiceRunning(this.module, this.promise);
                return;
            case 4:
                ArtVpnNativeModule.resolveRelayRecipientStatus(this.module, this.promise);
                return;
            case 5:
                ArtVpnNativeModule.resolveRelayProviderStatus(this.module, this.promise);
                return;
            case 6:
                ArtVpnNativeModule.resolveInstallReferrer(this.module, this.promise);
                return;
            default:
                ArtVpnNativeModule.sendDisconnect(this.module, this.promise);
                return;
        }
    }
}
