/*
 * Groups a provider environment, an optional preflight receipt and optional transport stats into
 * one heartbeat request, with value equality over the three.
 */
package app.relay2;

import kotlin.jvm.internal.Intrinsics;

public final class RelayHeartbeatRequest {
    public final RelayProviderEnvironment environment;
    public final String preflightReceipt;
    public final RelayTransportStats stats;

    public RelayHeartbeatRequest(RelayProviderEnvironment environment, String preflightReceipt, RelayTransportStats stats) {
        this.environment = environment;
        this.preflightReceipt = preflightReceipt;
        this.stats = stats;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelayHeartbeatRequest)) {
            return false;
        }
        RelayHeartbeatRequest request = (RelayHeartbeatRequest) other;
        // Equality defers to the equals of RelayProviderEnvironment and RelayTransportStats, so
        // those types decide when two requests match.
        if (!Intrinsics.areEqual(this.environment, request.environment)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.preflightReceipt, request.preflightReceipt)) {
            return false;
        }
        return Intrinsics.areEqual(this.stats, request.stats);
    }

    @Override
    public final int hashCode() {
        // The environment is dereferenced and must be non-null. A null receipt and null stats each
        // add 0, so a request with neither hashes to environment.hashCode() * 961.
        int result = this.environment.hashCode() * 31;
        String receipt = this.preflightReceipt;
        int withReceipt = (result + (receipt == null ? 0 : receipt.hashCode())) * 31;
        RelayTransportStats relayTransportStats = this.stats;
        return withReceipt + (relayTransportStats != null ? relayTransportStats.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // A missing receipt or missing stats prints as the text null.
        return "RelayHeartbeatRequest(environment=" + this.environment + ", preflightReceipt=" + this.preflightReceipt + ", stats=" + this.stats + ")";
    }
}
