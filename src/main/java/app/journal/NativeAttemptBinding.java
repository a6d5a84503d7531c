/*
 * Immutable value that groups an attempt's key, a server id, a session id, two expiry forms, a
 * credential deadline, a policy, a source digest and an optional health policy. It has
 * field-by-field equality, a matching hash and a readable dump.
 */
package app.journal;

import app.support.DataClassHelpers;

import com.margelo.nitro.iap.f_2;

import kotlin.jvm.internal.Intrinsics;

public final class NativeAttemptBinding {

    public final RunKey key;

    public final String serverAttemptId;

    public final String sessionId;

    public final String expiresAt;

    public final long expiresAtMs;

    public final long credentialDeadline;

    public final NativeAttemptPolicy policy;

    public final String sourceDigest;

    public final HealthPolicy autoHealth;

    /**
     * Only sourceDigest is null-checked. expiresAt and expiresAtMs are stored independently, so
     * nothing here keeps the text form and the millisecond form in agreement.
     */
    public NativeAttemptBinding(RunKey key, String serverAttemptId, String sessionId, String expiresAt, long expiresAtMs, long credentialDeadline, NativeAttemptPolicy policy, String sourceDigest, HealthPolicy autoHealth) {
        Intrinsics.checkNotNullParameter(sourceDigest, "sourceDigest");
        this.key = key;
        this.serverAttemptId = serverAttemptId;
        this.sessionId = sessionId;
        this.expiresAt = expiresAt;
        this.expiresAtMs = expiresAtMs;
        this.credentialDeadline = credentialDeadline;
        this.policy = policy;
        this.sourceDigest = sourceDigest;
        this.autoHealth = autoHealth;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NativeAttemptBinding)) {
            return false;
        }
        NativeAttemptBinding nativeAttemptBinding = (NativeAttemptBinding) other;
        if (!Intrinsics.areEqual(this.key, nativeAttemptBinding.key)) {
            return false;
        }
        // After the key, the other eight fields are compared in one short-circuit chain in
        // constructor order, and any difference returns false.
        if (!Intrinsics.areEqual(this.serverAttemptId, nativeAttemptBinding.serverAttemptId) || !Intrinsics.areEqual(this.sessionId, nativeAttemptBinding.sessionId) || !Intrinsics.areEqual(this.expiresAt, nativeAttemptBinding.expiresAt) || this.expiresAtMs != nativeAttemptBinding.expiresAtMs || this.credentialDeadline != nativeAttemptBinding.credentialDeadline || !Intrinsics.areEqual(this.policy, nativeAttemptBinding.policy) || !Intrinsics.areEqual(this.sourceDigest, nativeAttemptBinding.sourceDigest) || !Intrinsics.areEqual(this.autoHealth, nativeAttemptBinding.autoHealth)) {
            return false;
        }
        return true;
    }

    /**
     * Builds the hash in four stages: the key and the three id strings, then expiresAtMs and
     * credentialDeadline, then policy and sourceDigest, and last autoHealth, which adds 0 when
     * null. A field added to equals must also join this chain, or equal bindings could hash apart.
     */
    public int hashCode() {
        int idsHash = f_2.b(f_2.b(f_2.b(this.key.hashCode() * 31, 31, this.serverAttemptId), 31, this.sessionId), 31, this.expiresAt);
        int timesHash = DataClassHelpers.mixLong(this.credentialDeadline, DataClassHelpers.mixLong(this.expiresAtMs, idsHash, 31), 31);
        int digestHash = f_2.b((this.policy.hashCode() + timesHash) * 31, 31, this.sourceDigest);
        HealthPolicy health = this.autoHealth;
        return digestHash + (health == null ? 0 : health.hashCode());
    }

    /**
     * Lists the fields in constructor order, and a missing autoHealth prints as null.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("NativeAttemptBinding(key=");
        sb.append(this.key);
        sb.append(", serverAttemptId=");
        sb.append(this.serverAttemptId);
        sb.append(", sessionId=");
        f_2.p(sb, this.sessionId, ", expiresAt=", this.expiresAt, ", expiresAtMs=");
        sb.append(this.expiresAtMs);
        sb.append(", credentialDeadline=");
        sb.append(this.credentialDeadline);
        sb.append(", policy=");
        sb.append(this.policy);
        sb.append(", sourceDigest=");
        sb.append(this.sourceDigest);
        sb.append(", autoHealth=");
        sb.append(this.autoHealth);
        sb.append(")");
        return sb.toString();
    }
}
