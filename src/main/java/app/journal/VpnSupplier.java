package app.journal;

import com.artfiltersai.apps.vpn.ArtVpnNativeModule;

import kotlin.jvm.functions.Function0;

/**
 * Deferred module read. Mode 0 calls supplyValue, and any other mode calls supplyState.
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
                return ArtVpnNativeModule.supplyValue(this.module);
            default:
                return ArtVpnNativeModule.supplyState(this.module);
        }
    }

    public final ArtVpnNativeModule module;
}
