/*
 * Immutable value holding one referrer reading: a referrer string, four long timestamps, a version
 * string and an instant flag. It has field-by-field equality, a matching hash and a readable dump.
 */
package app.journal;

import app.support.DataClassHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class InstallReferrerSnapshot {

    public final String installReferrer;

    public final long referrerClickTimestampSeconds;

    public final long referrerClickTimestampServerSeconds;

    public final long installBeginTimestampSeconds;

    public final long installBeginTimestampServerSeconds;

    public final String installVersion;

    public final boolean googlePlayInstantParam;

    /**
     * The constructor checks no argument, so it accepts either string as null.
     */
    public InstallReferrerSnapshot(String installReferrer, long referrerClickTimestampSeconds, long referrerClickTimestampServerSeconds, long installBeginTimestampSeconds, long installBeginTimestampServerSeconds, String installVersion, boolean googlePlayInstantParam) {
        this.installReferrer = installReferrer;
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
        this.referrerClickTimestampServerSeconds = referrerClickTimestampServerSeconds;
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
        this.installBeginTimestampServerSeconds = installBeginTimestampServerSeconds;
        this.installVersion = installVersion;
        this.googlePlayInstantParam = googlePlayInstantParam;
    }

    /**
     * Compares all seven fields in declaration order and returns false at the first difference.
     * Strings go through Intrinsics.areEqual, so two nulls count as equal; the longs and the flag
     * are compared by value.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InstallReferrerSnapshot)) {
            return false;
        }
        InstallReferrerSnapshot installReferrerSnapshot = (InstallReferrerSnapshot) other;
        if (!Intrinsics.areEqual(this.installReferrer, installReferrerSnapshot.installReferrer)) {
            return false;
        }
        if (this.referrerClickTimestampSeconds != installReferrerSnapshot.referrerClickTimestampSeconds) {
            return false;
        }
        if (this.referrerClickTimestampServerSeconds != installReferrerSnapshot.referrerClickTimestampServerSeconds) {
            return false;
        }
        if (this.installBeginTimestampSeconds != installReferrerSnapshot.installBeginTimestampSeconds) {
            return false;
        }
        if (this.installBeginTimestampServerSeconds != installReferrerSnapshot.installBeginTimestampServerSeconds) {
            return false;
        }
        if (!Intrinsics.areEqual(this.installVersion, installReferrerSnapshot.installVersion)) {
            return false;
        }
        if (this.googlePlayInstantParam != installReferrerSnapshot.googlePlayInstantParam) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in the same order that equals checks them. The referrer hash is multiplied
     * by 31, then each timestamp passes through DataClassHelpers.mixLong with 31. A null
     * installVersion adds 0, and the flag's hash is added last with no further multiply. A field
     * added to equals must also join this chain, or equal snapshots could hash apart.
     */
    public int hashCode() {
        String version = this.installVersion;
        return Boolean.hashCode(this.googlePlayInstantParam) + ((DataClassHelpers.mixLong(this.installBeginTimestampServerSeconds, DataClassHelpers.mixLong(this.installBeginTimestampSeconds, DataClassHelpers.mixLong(this.referrerClickTimestampServerSeconds, DataClassHelpers.mixLong(this.referrerClickTimestampSeconds, this.installReferrer.hashCode() * 31, 31), 31), 31), 31) + (version == null ? 0 : version.hashCode())) * 31);
    }

    /**
     * Prints every field by name in declaration order, and a null string shows as the text null.
     */
    public String toString() {
        return "InstallReferrerSnapshot(installReferrer=" + this.installReferrer + ", referrerClickTimestampSeconds=" + this.referrerClickTimestampSeconds + ", referrerClickTimestampServerSeconds=" + this.referrerClickTimestampServerSeconds + ", installBeginTimestampSeconds=" + this.installBeginTimestampSeconds + ", installBeginTimestampServerSeconds=" + this.installBeginTimestampServerSeconds + ", installVersion=" + this.installVersion + ", googlePlayInstantParam=" + this.googlePlayInstantParam + ")";
    }
}
