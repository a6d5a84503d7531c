/*
 * Pairs a sequence number with a text payload, equal when both match.
 */
package app.relay2;

import kotlin.jvm.internal.Intrinsics;

public final class RelaySignalMessage {
    public final String payload;
    public final long sequence;

    public RelaySignalMessage(long sequence, String payload) {
        this.sequence = sequence;
        this.payload = payload;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelaySignalMessage)) {
            return false;
        }
        RelaySignalMessage message = (RelaySignalMessage) other;
        // Sequences are compared first, and payloads only when the sequences match.
        if (this.sequence != message.sequence) {
            return false;
        }
        return Intrinsics.areEqual(this.payload, message.payload);
    }

    @Override
    public final int hashCode() {
        // payload must be non-null. For sequence 2 and payload "a", the hash is 97 + 2 * 31 = 159.
        return this.payload.hashCode() + Long.hashCode(this.sequence) * 31;
    }

    @Override
    public final String toString() {
        return "RelaySignalMessage(sequence=" + this.sequence + ", payload=" + this.payload + ")";
    }
}
