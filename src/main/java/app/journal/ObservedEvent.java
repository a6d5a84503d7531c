/*
 * Holds the producer instance id, sequence, wall time and elapsed time that the JavaScript side
 * stamped on an event it observed. Instances are immutable values: equality, hashing and the text
 * form all cover exactly these four fields.
 */
package app.journal;

import java.util.Objects;
import java.util.Set;

/**
 * The producer instance, sequence and times that the JavaScript side stamped on an event it
 * observed itself. KEYS are the keys of the envelope's "observed" object, exactly.
 */
public final class ObservedEvent {
    public static final Set<String> KEYS = EventValidator.splitWords("producer_instance_id sequence wall_time_ms elapsed_ms");
    public final String producerInstanceId;
    public final long sequence;
    public final long wallTime;
    public final long elapsed;

    public ObservedEvent(String producerInstanceId, long sequence, long wallTime, long elapsed) {
        this.producerInstanceId = producerInstanceId;
        this.sequence = sequence;
        this.wallTime = wallTime;
        this.elapsed = elapsed;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ObservedEvent)) {
            return false;
        }
        ObservedEvent that = (ObservedEvent) other;
        // The id is compared with equals on this side, so this object's producerInstanceId must
        // not be null; the constructor does not check it.
        return producerInstanceId.equals(that.producerInstanceId) && sequence == that.sequence
                && wallTime == that.wallTime && elapsed == that.elapsed;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal events always hash alike.
        return Objects.hash(producerInstanceId, sequence, wallTime, elapsed);
    }

    @Override
    public String toString() {
        return "ObservedEvent(producerInstanceId=" + producerInstanceId + ", sequence=" + sequence
                + ", wallTime=" + wallTime + ", elapsed=" + elapsed + ")";
    }
}
