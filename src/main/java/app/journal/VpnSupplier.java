/*
 * Holds a module and a mode so that a status read can run later through Function0.
 */
package app.journal;

import com.artfiltersai.apps.vpn.ArtVpnNativeModule;

import kotlin.jvm.functions.Function0;

/**
 * Deferred module read. Mode 0 calls relayProviderStatus, and any other mode calls xrayStatus.
 */
public final class VpnSupplier implements Function0 {
    public final int mode;

    public VpnSupplier(ArtVpnNativeModule module, int mode) {
        this.mode = mode;
        this.module = module;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return ArtVpnNativeModule.relayProviderStatus(this.module);
            default:
                return ArtVpnNativeModule.xrayStatus(this.module);
        }
    }

    public final ArtVpnNativeModule module;
}
