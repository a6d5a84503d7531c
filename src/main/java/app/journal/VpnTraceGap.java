/*
 * Describes a gap in a VPN trace and renders it as JSON through toJson. A gap with a known
 * producer instance reports which instance and sequence range were lost; one without is marked
 * partial. equals and hashCode use all four fields, allowing nulls.
 */
package app.journal;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class VpnTraceGap {
    public final long droppedCount;
    public final String producerInstanceId;
    public final Long sequenceEnd;
    public final Long sequenceStart;

    public VpnTraceGap(String producerInstanceId, Long sequenceStart, Long sequenceEnd, long droppedCount) {
        this.producerInstanceId = producerInstanceId;
        this.sequenceStart = sequenceStart;
        this.sequenceEnd = sequenceEnd;
        this.droppedCount = droppedCount;
    }

    public final JSONObject toJson(String reason) {
        try {
            // reason and dropped_count are written in every case, but a null reason makes
            // JSONObject.put remove the key instead of storing it.
            JSONObject json = new JSONObject().put("reason", reason).put("dropped_count", this.droppedCount);
            if (this.producerInstanceId != null) {
                // With a producer id, a null sequence bound is removed by put rather than written.
                // For example, start 5 and end null yield only lost_sequence_start.
                json.put("lost_producer_instance_id", this.producerInstanceId).put("lost_sequence_start", this.sequenceStart).put("lost_sequence_end", this.sequenceEnd);
            } else {
                // Without a producer id, the sequence fields are left out even when they are set.
                json.put("partial", true).put("result", "partial");
            }
            return json;
        } catch (JSONException e) {
            // JSONException is checked; it is rethrown unchanged without a throws clause.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VpnTraceGap)) {
            return false;
        }
        VpnTraceGap vpnTraceGap = (VpnTraceGap) obj;
        return Intrinsics.areEqual(this.producerInstanceId, vpnTraceGap.producerInstanceId) && Intrinsics.areEqual(this.sequenceStart, vpnTraceGap.sequenceStart) && Intrinsics.areEqual(this.sequenceEnd, vpnTraceGap.sequenceEnd) && this.droppedCount == vpnTraceGap.droppedCount;
    }

    @Override
    public final int hashCode() {
        String str = this.producerInstanceId;
        // Uses the usual 31-multiplier combination, with null fields hashing to 0 to match the
        // null-tolerant comparisons in equals.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        Long l = this.sequenceStart;
        int hashCode2 = (hashCode + (l == null ? 0 : l.hashCode())) * 31;
        Long l2 = this.sequenceEnd;
        return Long.hashCode(this.droppedCount) + ((hashCode2 + (l2 != null ? l2.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        return "VpnTraceGap(instance=" + this.producerInstanceId + ", start=" + this.sequenceStart + ", end=" + this.sequenceEnd + ", count=" + this.droppedCount + ")";
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
