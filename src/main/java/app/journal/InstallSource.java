/*
 * Immutable value that pairs two required normalized strings with three optional package names. It
 * has field-by-field equality, a matching hash and a readable dump. StartAttemptInvoker carries
 * one into the referrer result handler.
 */
package app.journal;

import app.support.DataClassHelpers;

import com.margelo.nitro.iap.f_2;

import kotlin.jvm.internal.Intrinsics;

public final class InstallSource {

    public final String normalizedSource;

    public final String normalizedStore;

    public final String installerPackageName;

    public final String initiatingPackageName;

    public final String originatingPackageName;

    /**
     * Only the two normalized strings are required, and a null for either fails here with the
     * Kotlin null-check exception. Any of the three package names may be null.
     */
    public InstallSource(String normalizedSource, String normalizedStore, String installerPackageName, String initiatingPackageName, String originatingPackageName) {
        Intrinsics.checkNotNullParameter(normalizedSource, "normalizedSource");
        Intrinsics.checkNotNullParameter(normalizedStore, "normalizedStore");
        this.normalizedSource = normalizedSource;
        this.normalizedStore = normalizedStore;
        this.installerPackageName = installerPackageName;
        this.initiatingPackageName = initiatingPackageName;
        this.originatingPackageName = originatingPackageName;
    }

    /**
     * Checks the five fields in constructor order. Through Intrinsics.areEqual, two null package
     * names count as equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InstallSource)) {
            return false;
        }
        InstallSource installSource = (InstallSource) other;
        if (!Intrinsics.areEqual(this.normalizedSource, installSource.normalizedSource)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.normalizedStore, installSource.normalizedStore)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.installerPackageName, installSource.installerPackageName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.initiatingPackageName, installSource.initiatingPackageName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.originatingPackageName, installSource.originatingPackageName)) {
            return false;
        }
        return true;
    }

    /**
     * Starts from the two required strings, then folds each package name in turn, with null mapped
     * to 0. Example: when all three package names are null, installerHash is sourceHash * 31,
     * initiatingHash is that times 31, and the result is sourceHash * 961.
     */
    public int hashCode() {
        int sourceHash = f_2.b(this.normalizedSource.hashCode() * 31, 31, this.normalizedStore);
        String installer = this.installerPackageName;
        int installerHash = (sourceHash + (installer == null ? 0 : installer.hashCode())) * 31;
        String initiating = this.initiatingPackageName;
        int initiatingHash = (installerHash + (initiating == null ? 0 : initiating.hashCode())) * 31;
        String originating = this.originatingPackageName;
        return initiatingHash + (originating != null ? originating.hashCode() : 0);
    }

    /**
     * Fields appear in the output in constructor order.
     */
    public String toString() {
        StringBuilder sb = f_2.k("InstallSource(normalizedSource=", this.normalizedSource, ", normalizedStore=",
                this.normalizedStore, ", installerPackageName=");
        f_2.p(sb, this.installerPackageName, ", initiatingPackageName=", this.initiatingPackageName, ", originatingPackageName=");
        return DataClassHelpers.appendTail(sb, this.originatingPackageName, ")");
    }
}
