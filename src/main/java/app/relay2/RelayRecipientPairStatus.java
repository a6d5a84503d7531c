/*
 * Immutable pair of a remote relay state and an optional end reason, with value equality. equals
 * compares both fields null-safely, while hashCode needs a non-null state.
 */
package app.relay2;

import java.util.Objects;

public final class RelayRecipientPairStatus {
    public final String state;
    public final String endReason;

    public RelayRecipientPairStatus(String state, String endReason) {
        this.state = state;
        this.endReason = endReason;
    }

    public String toString() {
        return "RelayRecipientPairStatus(state=" + state + ", endReason=" + endReason + ")";
    }

    public int hashCode() {
        // state.hashCode() throws NullPointerException if state is null; a null endReason
        // contributes 0.
        int result = state.hashCode();
        return result * 31 + (endReason == null ? 0 : endReason.hashCode());
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RelayRecipientPairStatus)) return false;
        RelayRecipientPairStatus status = (RelayRecipientPairStatus) other;
        if (!Objects.equals(state, status.state)) return false;
        return Objects.equals(endReason, status.endReason);
    }

}
