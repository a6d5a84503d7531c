package app.gaps;

import app.journal.VpnTraceGap;

import java.util.ArrayList;
import java.util.List;

/**
 * Sequences that were lost and not yet reported, as ranges per producer instance, plus a count of
 * losses whose producer or sequences are no longer known. Ranges of one producer that touch or
 * overlap are merged. At most MAX_RANGES ranges are kept; a range past them only adds to
 * droppedCount, so toGaps never gives more than MAX_RANGES + 1 gaps (the journal reads at most 9
 * per scope back). Callers that take the gaps and reset the tracker do so holding its lock.
 */
public final class GapTracker {
    public static final int MAX_RANGES = 8;
    /** The ranges, as gaps that name their producer. */
    public final ArrayList<VpnTraceGap> gaps = new ArrayList<>();
    public long droppedCount;

    public synchronized void addRange(String producer, long start, long end) {
        for (int i = 0; i < gaps.size(); i++) {
            VpnTraceGap gap = gaps.get(i);
            if (gap.producerInstanceId.equals(producer) && start <= gap.sequenceEnd + 1 && gap.sequenceStart <= end + 1) {
                // The merged range may now touch another one of the producer, so it is added again.
                gaps.remove(i);
                addRange(producer, Math.min(start, gap.sequenceStart), Math.max(end, gap.sequenceEnd));
                return;
            }
        }
        if (gaps.size() < MAX_RANGES) {
            gaps.add(new VpnTraceGap(producer, start, end, end - start + 1));
        } else {
            droppedCount += end - start + 1;
        }
    }

    public synchronized void addDropped(long count) {
        droppedCount += count;
    }

    /** The ranges, then one partial gap for droppedCount when it is above 0. */
    public synchronized List<VpnTraceGap> toGaps() {
        ArrayList<VpnTraceGap> result = new ArrayList<>(gaps);
        if (droppedCount > 0) {
            result.add(new VpnTraceGap(null, null, null, droppedCount));
        }
        return result;
    }
}
