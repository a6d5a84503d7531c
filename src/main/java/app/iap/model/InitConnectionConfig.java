/*
 * Carries the two Android billing options used when a connection is set up, and either option may
 * be null. Equality compares both fields by reference, and the hash combines them in declaration
 * order.
 */
package app.iap.model;

public final class InitConnectionConfig {
    public final AlternativeBillingMode alternativeBillingModeAndroid;
    public final BillingProgram enableBillingProgramAndroid;

    public InitConnectionConfig(AlternativeBillingMode alternativeBillingMode, BillingProgram billingProgram) {
        this.alternativeBillingModeAndroid = alternativeBillingMode;
        this.enableBillingProgramAndroid = billingProgram;
    }

    public final boolean equals(Object obj) {
        boolean sameMode;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InitConnectionConfig)) {
            return false;
        }
        InitConnectionConfig initConnectionConfig = (InitConnectionConfig) obj;
        // Uses == rather than equals, so two configs match only when they hold the same instances
        // or both hold null.
        if (this.alternativeBillingModeAndroid != initConnectionConfig.alternativeBillingModeAndroid) {
            sameMode = false;
        } else {
            sameMode = true;
        }
        if (!sameMode) {
            return false;
        }
        return this.enableBillingProgramAndroid == initConnectionConfig.enableBillingProgramAndroid;
    }

    public final int hashCode() {
        int modeHash;
        AlternativeBillingMode alternativeBillingMode = this.alternativeBillingModeAndroid;
        int programHash = 0;
        if (alternativeBillingMode == null) {
            modeHash = 0;
        } else {
            modeHash = alternativeBillingMode.hashCode();
        }
        // The hash is 31 × mode hash + program hash, with null counted as 0; with both fields null
        // the result is 0.
        int result = modeHash * 31;
        BillingProgram billingProgram = this.enableBillingProgramAndroid;
        if (billingProgram != null) {
            programHash = billingProgram.hashCode();
        }
        return result + programHash;
    }

    public final String toString() {
        return "InitConnectionConfig(alternativeBillingModeAndroid=" + this.alternativeBillingModeAndroid + ", enableBillingProgramAndroid=" + this.enableBillingProgramAndroid + ")";
    }
}
