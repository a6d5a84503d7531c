/*
 * Holds a recipient's relay status: a required state string, an optional reason, pair and server
 * details, timings, byte counts and an entrypoint. The two-argument constructor builds a bare
 * status. copy derives a new status with selected fields replaced. toJson writes every field under
 * a snake_case key.
 */
package app.relay2;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class RelayRecipientStatus {
    public final String entrypoint;
    public final long downlinkBytes;
    public final long uplinkBytes;
    public final Long proofMs;
    public final Long p2pMs;
    public final String reason;
    public final String state;
    public final String pairId;
    public final String actualCountryCode;
    public final Long actualServerId;

    /**
     * Leaves pairId, actualServerId, actualCountryCode, p2pMs, proofMs and entrypoint null and
     * sets both byte counts to 0.
     */
    public RelayRecipientStatus(String state, String reason) {
        this(state, reason, null, null, null, null, null, 0L, 0L, null);
    }

    public RelayRecipientStatus(String state, String reason, String pairId, Long actualServerId, String actualCountryCode, Long p2pMs, Long proofMs, long uplinkBytes, long downlinkBytes, String entrypoint) {
        this.state = state;
        this.reason = reason;
        this.pairId = pairId;
        this.actualServerId = actualServerId;
        this.actualCountryCode = actualCountryCode;
        this.p2pMs = p2pMs;
        this.proofMs = proofMs;
        this.uplinkBytes = uplinkBytes;
        this.downlinkBytes = downlinkBytes;
        this.entrypoint = entrypoint;
    }

    // Each set bit in mask keeps the source's value for that field instead of the argument.
    public static RelayRecipientStatus copy(RelayRecipientStatus relayRecipientStatus, String state, String reason, Long proofMs, long uplinkBytes, long downlinkBytes, int mask) {
        // Only state, reason, proofMs, uplinkBytes and downlinkBytes can change; the other five
        // fields always come from the source. The mask bits 1, 2, 64, 128 and 256 match positions
        // 0, 1, 6, 7 and 8 of the ten-argument constructor. For example, mask 65 (1 + 64) keeps
        // the source's state and proofMs and takes reason and both byte counts from the arguments.
        String newState;
        if ((mask & 1) != 0) {
            newState = relayRecipientStatus.state;
        } else {
            newState = state;
        }
        String newReason = (mask & 2) != 0 ? relayRecipientStatus.reason : reason;
        String pairId = relayRecipientStatus.pairId;
        Long actualServerId = relayRecipientStatus.actualServerId;
        String actualCountryCode = relayRecipientStatus.actualCountryCode;
        Long p2pMs = relayRecipientStatus.p2pMs;
        Long newProofMs = (mask & 64) != 0 ? relayRecipientStatus.proofMs : proofMs;
        long newUplinkBytes = (mask & 128) != 0 ? relayRecipientStatus.uplinkBytes : uplinkBytes;
        long newDownlinkBytes = (mask & 256) != 0 ? relayRecipientStatus.downlinkBytes : downlinkBytes;
        String entrypoint = relayRecipientStatus.entrypoint;
        return new RelayRecipientStatus(newState, newReason, pairId, actualServerId, actualCountryCode, p2pMs, newProofMs, newUplinkBytes, newDownlinkBytes, entrypoint);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelayRecipientStatus)) {
            return false;
        }
        RelayRecipientStatus two = (RelayRecipientStatus) other;
        // Compares all ten fields, the nullable ones with null-safe equality. Long values compare
        // by value through equals, not by identity.
        if (!Intrinsics.areEqual(this.state, two.state)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.reason, two.reason)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pairId, two.pairId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.actualServerId, two.actualServerId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.actualCountryCode, two.actualCountryCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.p2pMs, two.p2pMs)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.proofMs, two.proofMs)) {
            return false;
        }
        if (this.uplinkBytes != two.uplinkBytes) {
            return false;
        }
        if (this.downlinkBytes != two.downlinkBytes) {
            return false;
        }
        return Intrinsics.areEqual(this.entrypoint, two.entrypoint);
    }

    @Override
    public final int hashCode() {
        // state is dereferenced and must be non-null. For a status built with the two-argument
        // constructor and a null reason, every other term adds 0, so the hash is state.hashCode()
        // * 31^9.
        int result = this.state.hashCode() * 31;
        String reasonValue = this.reason;
        result = (result + (reasonValue == null ? 0 : reasonValue.hashCode())) * 31;
        String pairIdValue = this.pairId;
        result = (result + (pairIdValue == null ? 0 : pairIdValue.hashCode())) * 31;
        Long serverIdValue = this.actualServerId;
        result = (result + (serverIdValue == null ? 0 : serverIdValue.hashCode())) * 31;
        String countryCodeValue = this.actualCountryCode;
        result = (result + (countryCodeValue == null ? 0 : countryCodeValue.hashCode())) * 31;
        Long p2pMsValue = this.p2pMs;
        result = (result + (p2pMsValue == null ? 0 : p2pMsValue.hashCode())) * 31;
        Long proofMsValue = this.proofMs;
        result = (result + (proofMsValue == null ? 0 : proofMsValue.hashCode())) * 31;
        result = (result + Long.hashCode(this.uplinkBytes)) * 31;
        result = (result + Long.hashCode(this.downlinkBytes)) * 31;
        String entrypointValue = this.entrypoint;
        return result + (entrypointValue != null ? entrypointValue.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RelayRecipientStatus(state=");
        sb.append(this.state);
        sb.append(", reason=");
        sb.append(this.reason);
        sb.append(", pairId=");
        sb.append(this.pairId);
        sb.append(", actualServerId=");
        sb.append(this.actualServerId);
        sb.append(", actualCountryCode=");
        sb.append(this.actualCountryCode);
        sb.append(", p2pMs=");
        sb.append(this.p2pMs);
        sb.append(", proofMs=");
        sb.append(this.proofMs);
        sb.append(", uplinkBytes=");
        sb.append(this.uplinkBytes);
        sb.append(", downlinkBytes=");
        sb.append(this.downlinkBytes);
        sb.append(", entrypoint=");
        sb.append(this.entrypoint);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Builds the object by chaining put calls. Each put returns the same JSONObject, so all the
     * with-prefixed locals refer to one instance.
     */
    public final JSONObject toJson() {
        try {
            // Each nullable field is written as JSONObject.NULL instead of being skipped, so every
            // key from state to entrypoint is present. JSONObject.put with a plain null would
            // remove the key instead.
            JSONObject withState = new JSONObject().put("state", this.state);
            Object reasonValue = this.reason;
            if (reasonValue == null) {
                reasonValue = JSONObject.NULL;
            }
            JSONObject withReason = withState.put("reason", reasonValue);
            Object pairIdValue = this.pairId;
            if (pairIdValue == null) {
                pairIdValue = JSONObject.NULL;
            }
            JSONObject withPairId = withReason.put("pair_id", pairIdValue);
            Object serverIdValue = this.actualServerId;
            if (serverIdValue == null) {
                serverIdValue = JSONObject.NULL;
            }
            JSONObject withServerId = withPairId.put("actual_server_id", serverIdValue);
            Object countryCodeValue = this.actualCountryCode;
            if (countryCodeValue == null) {
                countryCodeValue = JSONObject.NULL;
            }
            JSONObject withCountryCode = withServerId.put("actual_country_code", countryCodeValue);
            Object p2pMsValue = this.p2pMs;
            if (p2pMsValue == null) {
                p2pMsValue = JSONObject.NULL;
            }
            JSONObject withP2pMs = withCountryCode.put("p2p_ms", p2pMsValue);
            Object proofMsValue = this.proofMs;
            if (proofMsValue == null) {
                proofMsValue = JSONObject.NULL;
            }
            // Negative byte counts are written as 0: an uplinkBytes of -5 becomes 0, while 12
            // stays 12. The timing and id fields are written unclamped.
            JSONObject withByteCounts = withP2pMs.put("proof_ms", proofMsValue).put("uplink_bytes", this.uplinkBytes >= 0 ? this.uplinkBytes : 0L).put("downlink_bytes", this.downlinkBytes >= 0 ? this.downlinkBytes : 0L);
            Object entrypointValue = this.entrypoint;
            return withByteCounts.put("entrypoint", entrypointValue != null ? entrypointValue : JSONObject.NULL);
        } catch (Throwable error) {
            // JSONObject.put declares the checked JSONException. It is rethrown unchanged but
            // without a throws clause, so callers see it as unchecked.
            throw sneakyThrow(error);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
