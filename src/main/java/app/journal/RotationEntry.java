/*
 * Holds one rotation-loss record: a mutable long wall and a GapTracker of losses, whose gaps
 * EventBatchTask turns into RotationReports once the entry is taken out of the store.
 */
package app.journal;

import app.gaps.GapTracker;

import kotlin.jvm.internal.Intrinsics;

/**
 * losses starts as a new GapTracker for every entry. wall can change after construction.
 */
public final class RotationEntry {
    /**
     * wall takes part in equals and hashCode, so changing it while the entry sits in a hash-based
     * set or is used as a map key breaks lookups.
     */
    public long wall;
    public final GapTracker losses;

    public RotationEntry(long wall) {
        this.wall = wall;
        this.losses = new GapTracker();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RotationEntry)) {
            return false;
        }
        RotationEntry that = (RotationEntry) other;
        if (this.wall != that.wall) {
            return false;
        }
        if (!Intrinsics.areEqual(this.losses, that.losses)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equality and hashing also rely on GapTracker's own equals and hashCode, so two entries
        // with equal walls match only if their trackers do.
        return (Long.hashCode(this.wall) * 31) + this.losses.hashCode();
    }

    @Override
    public final String toString() {
        return "RotationEntry(wall=" + this.wall + ", losses=" + this.losses + ")";
    }
}
