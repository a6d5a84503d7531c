/*
 * Immutable value that ties a build number and an optional trace string to a required VpnTraceGap.
 * Two reports are equal only when all three fields match.
 */
package app.journal;

import com.margelo.nitro.iap.f_2;

import kotlin.jvm.internal.Intrinsics;

public final class RotationReport {

    public final int build;

    public final String trace;

    public final VpnTraceGap gap;

    /**
     * gap must be non-null, while trace may be null.
     */
    public RotationReport(int build, String trace, VpnTraceGap gap) {
        Intrinsics.checkNotNullParameter(gap, "gap");
        this.build = build;
        this.trace = trace;
        this.gap = gap;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RotationReport)) {
            return false;
        }
        RotationReport rotationReport = (RotationReport) other;
        if (this.build != rotationReport.build || !Intrinsics.areEqual(this.trace, rotationReport.trace) || !Intrinsics.areEqual(this.gap, rotationReport.gap)) {
            return false;
        }
        return true;
    }

    /**
     * The hash of gap is added last, after build and trace have been folded.
     */
    public int hashCode() {
        return this.gap.hashCode() + f_2.b(Integer.hashCode(this.build) * 31, 31, this.trace);
    }

    public String toString() {
        return "RotationReport(build=" + this.build + ", trace=" + this.trace + ", gap=" + this.gap + ")";
    }
}
