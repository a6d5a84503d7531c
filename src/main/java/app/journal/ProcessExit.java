/*
 * Immutable record of one process exit: a pid, an optional process name, a timestamp, a reason
 * code and a status. Two records are equal only when all five fields match.
 */
package app.journal;

import app.support.DataClassHelpers;

import com.margelo.nitro.iap.f_2;

import kotlin.jvm.internal.Intrinsics;

public final class ProcessExit {

    public final int pid;

    public final String processName;

    public final long timestamp;

    public final int reason;

    public final int status;

    /**
     * Values are stored as given, and reason and status are raw ints with no range check.
     */
    public ProcessExit(int pid, String processName, long timestamp, int reason, int status) {
        this.pid = pid;
        this.processName = processName;
        this.timestamp = timestamp;
        this.reason = reason;
        this.status = status;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProcessExit)) {
            return false;
        }
        ProcessExit processExit = (ProcessExit) other;
        if (this.pid != processExit.pid) {
            return false;
        }
        if (!Intrinsics.areEqual(this.processName, processExit.processName)) {
            return false;
        }
        if (this.timestamp != processExit.timestamp) {
            return false;
        }
        if (this.reason != processExit.reason) {
            return false;
        }
        if (this.status != processExit.status) {
            return false;
        }
        return true;
    }

    /**
     * Folds the pid first, then processName, timestamp and reason in that order. The status hash
     * is added last with no further multiply.
     */
    public int hashCode() {
        return Integer.hashCode(this.status) + DataClassHelpers.mixInt(this.reason, DataClassHelpers.mixLong(this.timestamp, f_2.b((Integer.hashCode(this.pid) * 31) + 0, 31, this.processName), 31), 31);
    }

    /**
     * The output begins with Exit( rather than the class name, so a search for ProcessExit in
     * printed text will not match it.
     */
    public String toString() {
        return "Exit(pid=" + this.pid + ", processName=" + this.processName + ", timestamp=" + this.timestamp + ", reason=" + this.reason + ", status=" + this.status + ")";
    }
}
