/*
 * Function1 adapter bound to the service. Mode 0 takes a RelayNativeStatus and posts an
 * ActionRunnable with code 2 through postOnMain. Any other mode wraps the given action in an
 * ActionRunner and runs it on the service's worker executor. Both paths reject null input and
 * return Unit.
 */
package app.journal;

import app.relay2.RelayNativeStatus;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class StatusDispatcher implements Function1 {
    public final int mode;
    public final ArtXrayVpnService service;

    public StatusDispatcher(ArtXrayVpnService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        ArtXrayVpnService artXrayVpnService = this.service;
        switch (this.mode) {
            case 0: {
                RelayNativeStatus relayNativeStatus = (RelayNativeStatus) obj;
                Intrinsics.checkNotNullParameter(relayNativeStatus, "status");
                artXrayVpnService.postOnMain(new ActionRunnable(artXrayVpnService, 2, relayNativeStatus));
                return unit;
            }
            default: {
                i7.a_2 action = (i7.a_2) obj;
                Intrinsics.checkNotNullParameter(action, "action");
                artXrayVpnService.workerExecutor().execute(new ActionRunner(0, action));
                return unit;
            }
        }
    }
}
