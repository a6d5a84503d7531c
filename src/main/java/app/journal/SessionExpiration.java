/*
 * Value record of a session expiry: owner, deadline in milliseconds and generation. Equality and
 * hashing cover all three fields, so two records are equal only when owner, deadline and
 * generation each match.
 */
package app.journal;

import app.support.HashCombiner;

import kotlin.jvm.internal.Intrinsics;

public final class SessionExpiration {
    public final long deadlineMs;
    public final long generation;
    public final String owner;

    public SessionExpiration(String owner, long deadlineMs, long generation) {
        // A null owner throws here; equals and hashCode rely on owner being non-null.
        Intrinsics.checkNotNullParameter(owner, "owner");
        this.owner = owner;
        this.deadlineMs = deadlineMs;
        this.generation = generation;
    }

    @Override
    public final String toString() {
        return "SessionExpiration(owner=" + this.owner + ", deadlineMs=" + this.deadlineMs + ", generation=" + this.generation + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionExpiration)) {
            return false;
        }
        SessionExpiration sessionExpiration = (SessionExpiration) other;
        if (!Intrinsics.areEqual(this.owner, sessionExpiration.owner)) {
            return false;
        }
        if (this.deadlineMs != sessionExpiration.deadlineMs) {
            return false;
        }
        return this.generation == sessionExpiration.generation;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.generation) + HashCombiner.combine(this.deadlineMs, this.owner.hashCode() * 31, 31);
    }
}
