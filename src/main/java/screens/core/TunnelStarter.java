package screens.core;

import app.journal.NetworkEventTask;
import app.journal.SessionController;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The relay recipient's end hook (RelayRecipientController.onNetworkLost): invoked with the reason
 * when the pair ends from this side's network (ServiceLambda 10: "wifi_lost"). Kind 2 stops the
 * tunnel as lost with the network (NetworkEventTask 1) on the service's worker, with the trace of
 * the connect.
 */
public final class TunnelStarter implements Function1<String, Unit> {
    public final ArtXrayVpnService service;
    public final int kind;
    public final SessionController trace;

    public TunnelStarter(ArtXrayVpnService service, int kind, SessionController trace) {
        this.service = service;
        this.kind = kind;
        this.trace = trace;
    }

    @Override
    public Unit invoke(String reason) {
        if (kind == 2) {
            service.workerExecutor().execute(new NetworkEventTask(service, trace, 1));
        }
        return Unit.INSTANCE;
    }
}
