package app.journal;

import kotlin.Unit;

/**
 * Deferred form of the mode 1 reply in StagedCallback, except that it passes null as the last
 * argument to replyTo.
 */
public final class DelegatedAction implements i7.a_2 {
    public final PromiseResultHandler host;
    public final BridgeObservation payload;
    public final EventLogger sink;
    public final TimeStamp stamp;
    public final VpnTraceContext target;

    public DelegatedAction(TimeStamp stamp, PromiseResultHandler host, EventLogger sink, VpnTraceContext target, BridgeObservation payload) {
        this.stamp = stamp;
        this.host = host;
        this.sink = sink;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object a() {
        EventLogger.replyTo(this.host, this.sink, this.target, this.payload, this.stamp, null);
        return Unit.INSTANCE;
    }
}
