/*
 * Answers whether a given core controller is still the live, running one for a given session. Each
 * call reads the service's state afresh: the lifetime executor must be active, the session must
 * still be current, the static controller slot must hold this exact instance, and that controller
 * must report running.
 */
package app.journal;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;
import com.artfiltersai.apps.vpn.runtimebinding.androidruntime.CoreController;

import kotlin.jvm.internal.Intrinsics;

public final class RunningCheck implements i7.a_2 {

    /**
     * Picks the switch branch: 0 takes the first, any other value the second.
     */
    public final int kind;

    public final ArtXrayVpnService service;

    public final SessionResult session;

    public final CoreController controller;

    public RunningCheck(ArtXrayVpnService artXrayVpnService, SessionResult sessionResult, CoreController coreController, int kind) {
        this.kind = kind;
        this.service = artXrayVpnService;
        this.session = sessionResult;
        this.controller = coreController;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                ArtXrayVpnService artXrayVpnService = this.service;
                SessionResult sessionResult = this.session;
                CoreController coreController = this.controller;
                GuardedExecutor guardedExecutor = artXrayVpnService.lifetime;
                if (guardedExecutor != null) {
                    // The && chain stops at the first false, so getIsRunning is called only when
                    // the controller is the current one.
                    return Boolean.valueOf(guardedExecutor.active && Intrinsics.areEqual(artXrayVpnService.currentSession, sessionResult) && ArtXrayVpnService.coreController == coreController && coreController.getIsRunning());
                }
                // If lifetime was never set, this throws rather than returning false.
                Intrinsics.throwUninitializedPropertyAccessException("lifetime");
                throw null;
            default:
                ArtXrayVpnService artXrayVpnService2 = this.service;
                SessionResult sessionResult2 = this.session;
                CoreController coreController2 = this.controller;
                GuardedExecutor guardedExecutor2 = artXrayVpnService2.lifetime;
                if (guardedExecutor2 != null) {
                    return Boolean.valueOf(guardedExecutor2.active && Intrinsics.areEqual(artXrayVpnService2.currentSession, sessionResult2) && ArtXrayVpnService.coreController == coreController2 && coreController2.getIsRunning());
                }
                Intrinsics.throwUninitializedPropertyAccessException("lifetime");
                throw null;
        }
    }
}
