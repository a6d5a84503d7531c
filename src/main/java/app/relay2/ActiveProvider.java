package app.relay2;

import app.core.TunnelSession;

/** The pair this device is helping: its tunnel, network watch, lease and policy. */
public final class ActiveProvider {
    public final String pairId;
    public final String relayTicket;
    public long leaseExpiresAtEpochSeconds;
    public final TunnelSession session;
    public final NetworkWatch networkWatch;
    public final RelayManualProviderPolicy providerPolicy;
    /** Set once a heartbeat has carried nonzero byte counts. */
    public boolean gatewayCountersReported = false;
    /** Heartbeats still sent on the fast (1 s) schedule until counters are reported. */
    public int earlyStatsHeartbeatsRemaining = 3;

    public ActiveProvider(String pairId, String relayTicket, long leaseExpiresAtEpochSeconds, TunnelSession session, NetworkWatch networkWatch, RelayManualProviderPolicy providerPolicy) {
        this.pairId = pairId;
        this.relayTicket = relayTicket;
        this.leaseExpiresAtEpochSeconds = leaseExpiresAtEpochSeconds;
        this.session = session;
        this.networkWatch = networkWatch;
        this.providerPolicy = providerPolicy;
    }
}
