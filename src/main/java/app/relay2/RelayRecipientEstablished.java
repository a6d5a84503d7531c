/*
 * Immutable result of a successful establishRecipient: the time taken to set up the peer-to-peer
 * link in milliseconds and the loopback port where it is exposed; equality compares both fields,
 * and the hash combines them.
 */
package app.relay2;

public final class RelayRecipientEstablished {
    public final int loopbackPort;
    public final long p2pMs;

    public RelayRecipientEstablished(long p2pMs, int loopbackPort) {
        this.loopbackPort = loopbackPort;
        this.p2pMs = p2pMs;
    }

    public String toString() {
        return "RelayRecipientEstablished(loopbackPort=" + loopbackPort + ", p2pMs=" + p2pMs + ")";
    }

    public int hashCode() {
        // Combines the fields as 31 * loopbackPort + Long.hashCode(p2pMs), which is consistent
        // with equals.
        int result = loopbackPort * 31;
        return result + Long.hashCode(p2pMs);
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RelayRecipientEstablished)) return false;
        RelayRecipientEstablished established = (RelayRecipientEstablished) other;
        if (loopbackPort != established.loopbackPort) return false;
        return p2pMs == established.p2pMs;
    }

}
