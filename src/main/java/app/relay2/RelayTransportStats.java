/*
 * Records a transport state string with uplink and downlink byte counts, compared by value.
 */
package app.relay2;

import kotlin.jvm.internal.Intrinsics;

public final class RelayTransportStats {
    public final long downlinkBytes;
    public final String state;
    public final long uplinkBytes;

    public RelayTransportStats(String state, long uplinkBytes, long downlinkBytes) {
        this.state = state;
        this.uplinkBytes = uplinkBytes;
        this.downlinkBytes = downlinkBytes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelayTransportStats)) {
            return false;
        }
        RelayTransportStats two = (RelayTransportStats) other;
        // state uses null-safe equality, and both counts must match exactly.
        if (!Intrinsics.areEqual(this.state, two.state)) {
            return false;
        }
        if (this.uplinkBytes != two.uplinkBytes) {
            return false;
        }
        return this.downlinkBytes == two.downlinkBytes;
    }

    @Override
    public final int hashCode() {
        // state must be non-null. For state "a", uplink 1 and downlink 2, the hash is (97 * 31 +
        // 1) * 31 + 2 = 93250.
        return Long.hashCode(this.downlinkBytes) + (this.state.hashCode() * 31 + Long.hashCode(this.uplinkBytes)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RelayTransportStats(state=");
        sb.append(this.state);
        sb.append(", uplinkBytes=");
        sb.append(this.uplinkBytes);
        sb.append(", downlinkBytes=");
        return sb.append(this.downlinkBytes).append(")").toString();
    }
}
