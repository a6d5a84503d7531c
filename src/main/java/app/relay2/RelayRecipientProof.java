/*
 * Records a recipient's probe outcome, compared by value: observed egress IP, HTTPS and DNS
 * success flags, total milliseconds, and uplink and downlink byte counts.
 */
package app.relay2;

import kotlin.jvm.internal.Intrinsics;

public final class RelayRecipientProof {
    public final String observedEgressIp;
    public final boolean httpsOk;
    public final boolean dnsOk;
    public final long totalMs;
    public final long uplinkBytes;
    public final long downlinkBytes;

    public RelayRecipientProof(String observedEgressIp, boolean httpsOk, boolean dnsOk, long totalMs, long uplinkBytes, long downlinkBytes) {
        this.observedEgressIp = observedEgressIp;
        this.httpsOk = httpsOk;
        this.dnsOk = dnsOk;
        this.totalMs = totalMs;
        this.uplinkBytes = uplinkBytes;
        this.downlinkBytes = downlinkBytes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelayRecipientProof)) {
            return false;
        }
        RelayRecipientProof two = (RelayRecipientProof) other;
        // The IP uses null-safe equality and the other five fields compare as primitives. The
        // first difference returns false.
        if (!Intrinsics.areEqual(this.observedEgressIp, two.observedEgressIp)) {
            return false;
        }
        if (this.httpsOk != two.httpsOk) {
            return false;
        }
        if (this.dnsOk != two.dnsOk) {
            return false;
        }
        if (this.totalMs != two.totalMs) {
            return false;
        }
        if (this.uplinkBytes != two.uplinkBytes) {
            return false;
        }
        return this.downlinkBytes == two.downlinkBytes;
    }

    @Override
    public final int hashCode() {
        // observedEgressIp must be non-null here. Boolean.hashCode gives 1231 for true and 1237
        // for false, and httpsOk ends up multiplied by 31^4. So flipping httpsOk alone shifts the
        // hash by 6 * 923521 = 5541126.
        int result = (this.observedEgressIp.hashCode() * 31 + Boolean.hashCode(this.httpsOk)) * 31;
        result = (result + Boolean.hashCode(this.dnsOk)) * 31;
        result = (result + Long.hashCode(this.totalMs)) * 31;
        result = (result + Long.hashCode(this.uplinkBytes)) * 31;
        return Long.hashCode(this.downlinkBytes) + result;
    }

    @Override
    public final String toString() {
        return "RelayRecipientProof(observedEgressIp=" + this.observedEgressIp + ", httpsOk=" + this.httpsOk + ", dnsOk=" + this.dnsOk + ", totalMs=" + this.totalMs
                + ", uplinkBytes=" + this.uplinkBytes + ", downlinkBytes=" + this.downlinkBytes + ")";
    }
}
