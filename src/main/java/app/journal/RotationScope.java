/*
 * Immutable key made of a required owner, a build number and an optional trace. Two scopes are
 * equal only when all three match.
 */
package app.journal;

import app.support.DataClassHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class RotationScope {

    public final String owner;

    public final int build;

    public final String trace;

    public RotationScope(String owner, int build, String trace) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        this.owner = owner;
        this.build = build;
        this.trace = trace;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RotationScope)) {
            return false;
        }
        RotationScope rotationScope = (RotationScope) other;
        if (!Intrinsics.areEqual(this.owner, rotationScope.owner)) {
            return false;
        }
        if (this.build != rotationScope.build) {
            return false;
        }
        if (!Intrinsics.areEqual(this.trace, rotationScope.trace)) {
            return false;
        }
        return true;
    }

    /**
     * A null trace adds 0 to the hash. owner and build are folded first through
     * DataClassHelpers.mixInt.
     */
    public int hashCode() {
        return (this.trace == null ? 0 : this.trace.hashCode()) + DataClassHelpers.mixInt(this.build, this.owner.hashCode() * 31, 31);
    }

    /**
     * trace is the last field, so it goes to DataClassHelpers.appendTail together with the closing
     * parenthesis.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("RotationScope(owner=");
        sb.append(this.owner);
        sb.append(", build=");
        sb.append(this.build);
        sb.append(", trace=");
        return DataClassHelpers.appendTail(sb, this.trace, ")");
    }
}
