/*
 * Holds a stamp, a callback, a controller, trace context and an observation until its no-argument
 * method runs. It then passes them to TunnelController.replyTo with null as the last argument and
 * returns Unit, where StagedCallback mode 1 passes an assigned value instead.
 */
package app.journal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DelegatedAction implements i7.a_2 {
    public final Function1 host;
    public final BridgeObservation payload;
    public final TunnelController sink;
    public final TimeStamp stamp;
    public final VpnTraceContext target;

    public DelegatedAction(TimeStamp stamp, Function1 host, TunnelController sink, VpnTraceContext target, BridgeObservation payload) {
        this.stamp = stamp;
        this.host = host;
        this.sink = sink;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object a() {
        TunnelController.replyTo(this.host, this.sink, this.target, this.payload, this.stamp, null);
        return Unit.INSTANCE;
    }
}
