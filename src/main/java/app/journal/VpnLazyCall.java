package app.journal;

import com.artfiltersai.apps.vpn.ArtVpnNativeModule;

import kotlin.jvm.functions.Function0;

/**
 * Deferred two-argument module lookup. Mode 0 calls parseAttemptConfig, and any other mode calls
 * settleAttempt, with firstArg and secondArg passed in that order.
 */
public final class VpnLazyCall implements Function0 {
    public final int mode;

    public VpnLazyCall(ArtVpnNativeModule module, String firstArg, String secondArg, int mode) {
        this.mode = mode ;
        this.module = module;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode){
            case 0:
                return ArtVpnNativeModule.parseAttemptConfig(this.module, this.firstArg, this.secondArg);
            default:
                return ArtVpnNativeModule.settleAttempt(this.module, this.firstArg, this.secondArg);
        }

    }

    public final ArtVpnNativeModule module;
    public final String firstArg;
    public final String secondArg;
}
