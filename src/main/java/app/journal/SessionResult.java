/*
 * Bundles a RunKey with a generation, two deadlines, a nullable state string and two flags. The
 * value is compared, hashed and printed over all seven fields.
 */
package app.journal;

import kotlin.jvm.internal.Intrinsics;

public final class SessionResult {
    public final RunKey key;
    public final long generation;
    public final long deadline;
    public final String state;
    public final boolean nativeStopped;
    public final boolean accepted;
    public final long credentialDeadline;

    public SessionResult(RunKey runKey, long j, long j3, String str, boolean z, boolean z3, long j5) {
        // Only key is null-checked; state may be null and compares null-safely in equals.
        Intrinsics.checkNotNullParameter(runKey, "key");
        this.key = runKey;
        this.generation = j;
        this.deadline = j3;
        this.state = str;
        this.nativeStopped = z;
        this.accepted = z3;
        this.credentialDeadline = j5;
    }

    /**
     * All seven fields must match. The longs and booleans compare by value, and key is compared
     * through RunKey.equals.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionResult)) {
            return false;
        }
        SessionResult sessionResult = (SessionResult) obj;
        if (!Intrinsics.areEqual(this.key, sessionResult.key)) {
            return false;
        }
        if (this.generation != sessionResult.generation) {
            return false;
        }
        if (this.deadline != sessionResult.deadline) {
            return false;
        }
        if (!Intrinsics.areEqual(this.state, sessionResult.state)) {
            return false;
        }
        if (this.nativeStopped != sessionResult.nativeStopped) {
            return false;
        }
        if (this.accepted != sessionResult.accepted) {
            return false;
        }
        return this.credentialDeadline == sessionResult.credentialDeadline;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in declaration order, starting from key.hashCode() * 31 and ending
        // with Long.hashCode of credentialDeadline. Every field that equals compares contributes,
        // so equal results hash equally.
        return Long.hashCode(this.credentialDeadline) + h0.a_2.i(h0.a_2.i(com.margelo.nitro.iap.f_2.b(h0.a_2.j(this.deadline, h0.a_2.j(this.generation, this.key.hashCode() * 31, 31), 31), 31, this.state), 31, this.nativeStopped), 31, this.accepted);
    }

    @Override
    public final String toString() {
        // Prints under the label Result rather than the class name, and the key appears through
        // RunKey.toString as Key(...).
        return "Result(key=" + this.key + ", generation=" + this.generation + ", deadline=" + this.deadline + ", state=" + this.state + ", nativeStopped=" + this.nativeStopped + ", accepted=" + this.accepted + ", credentialDeadline=" + this.credentialDeadline + ")";
    }
}
