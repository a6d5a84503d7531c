/*
 * Identifies one attempt within one run by a pair of canonical UUID strings. It converts the pair
 * to and from a single slash-separated path, and equality, hashing and printing are based on both
 * ids.
 */
package app.journal;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class RunKey {
    public final String runId;
    public final String attemptId;

    public RunKey(String runId, String attemptId) {
        Intrinsics.checkNotNullParameter(runId, "runId");
        Intrinsics.checkNotNullParameter(attemptId, "attemptId");
        this.runId = runId;
        this.attemptId = attemptId;
        // This is a round-trip check. UUID.fromString throws IllegalArgumentException on text it
        // cannot parse, and the equality test then rejects parseable but non-canonical text,
        // because toString prints lowercase, zero-padded hex. Example: "1-2-3-4-5" parses but
        // prints as "00000001-0002-0003-0004-000000000005", so it is rejected.
        if (!Intrinsics.areEqual(UUID.fromString(runId).toString(), runId)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (!Intrinsics.areEqual(UUID.fromString(attemptId).toString(), attemptId)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    // The inverse of toPath.
    public static RunKey fromPath(String path) {
        // The limit of -1 keeps trailing empty strings. So "a/" splits into two parts and then
        // fails the UUID check, while "a/b/c" fails the count test.
        String[] parts = path.split("/", -1);
        if (parts.length != 2) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return new RunKey(parts[0], parts[1]);
    }

    public final String toPath() {
        return com.margelo.nitro.iap.f_2.h(this.runId, "/", this.attemptId);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RunKey)) {
            return false;
        }
        RunKey runKey = (RunKey) obj;
        if (!Intrinsics.areEqual(this.runId, runKey.runId)) {
            return false;
        }
        return Intrinsics.areEqual(this.attemptId, runKey.attemptId);
    }

    @Override
    public final int hashCode() {
        // 31 times the runId hash plus the attemptId hash, covering the same two fields that
        // equals compares.
        return this.attemptId.hashCode() + (this.runId.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return h0.a_2.n("Key(runId=", this.runId, ", attemptId=", this.attemptId, ")");
    }
}
