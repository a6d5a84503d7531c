/*
 * Immutable value holding whether a service is running and an optional error text, with equality
 * and hashing over both fields.
 */
package app.journal;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceStatus {
    public final boolean running;
    public final String error;

    /**
     * The argument order is error first, then running, unlike the field order.
     */
    public ServiceStatus(String error, boolean running) {


        this.running = running;
        this.error = error;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServiceStatus)) {
            return false;
        }
        ServiceStatus other = (ServiceStatus) obj;
        if (this.running != other.running) {
            return false;
        }
        if (!Intrinsics.areEqual(this.error, other.error)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: running true gives 1231 * 31 = 38161, plus the error's hash, or 0 when error is
        // null.
        int i = Boolean.hashCode(this.running) * 31;
        String str = this.error;
        return i + (str == null ? 0 : str.hashCode());
    }

    @Override
    public String toString() {
        return "ServiceStatus(isRunning=" + this.running + ", error=" + this.error + ")";
    }
}
