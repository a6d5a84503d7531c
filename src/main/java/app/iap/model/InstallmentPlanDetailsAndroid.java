/*
 * Holds two payment counts for an Android installment plan as an immutable value. equals matches
 * only when both counts match, and hashCode folds them into one int with the factor 31.
 */
package app.iap.model;

public final class InstallmentPlanDetailsAndroid {
    public final int commitmentPaymentsCount;
    public final int subsequentCommitmentPaymentsCount;

    public InstallmentPlanDetailsAndroid(int commitmentPaymentsCount, int subsequentCommitmentPaymentsCount) {
        this.commitmentPaymentsCount = commitmentPaymentsCount;
        this.subsequentCommitmentPaymentsCount = subsequentCommitmentPaymentsCount;
    }

    public final boolean equals(Object obj) {
        boolean sameCommitment;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InstallmentPlanDetailsAndroid)) {
            return false;
        }
        InstallmentPlanDetailsAndroid installmentPlanDetailsAndroid = (InstallmentPlanDetailsAndroid) obj;
        if (this.commitmentPaymentsCount != installmentPlanDetailsAndroid.commitmentPaymentsCount) {
            sameCommitment = false;
        } else {
            sameCommitment = true;
        }
        if (!sameCommitment) {
            return false;
        }
        return this.subsequentCommitmentPaymentsCount == installmentPlanDetailsAndroid.subsequentCommitmentPaymentsCount;
    }

    public final int hashCode() {
        // Integer.hashCode returns the int itself, so counts 3 and 2 give 3 × 31 + 2 = 95, while
        // swapping them gives 2 × 31 + 3 = 65; the order of the counts matters.
        return Integer.hashCode(this.subsequentCommitmentPaymentsCount) + (Integer.hashCode(this.commitmentPaymentsCount) * 31);
    }

    public final String toString() {
        return "InstallmentPlanDetailsAndroid(commitmentPaymentsCount=" + this.commitmentPaymentsCount + ", subsequentCommitmentPaymentsCount=" + this.subsequentCommitmentPaymentsCount + ")";
    }
}
