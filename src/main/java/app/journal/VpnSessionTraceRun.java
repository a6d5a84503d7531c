/*
 * Holds six final values: pid, instance, trace, build, start time and source, compared, hashed and
 * printed as a whole.
 */
package app.journal;

public final class VpnSessionTraceRun {
    public final int pid;
    public final String instance;
    public final String trace;
    public final int build;
    public final long started;
    public final String source;

    /**
     * No argument is checked; null strings are accepted here and only fail later in equals or
     * hashCode.
     */
    public VpnSessionTraceRun(int pid, String instance, String trace, int build, long started, String source) {
        this.pid = pid;
        this.instance = instance;
        this.trace = trace;
        this.build = build;
        this.started = started;
        this.source = source;
    }

    /**
     * Two instances are equal only when all six fields match, with strings compared by equals; a
     * null string field in this instance throws NullPointerException.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VpnSessionTraceRun)) {
            return false;
        }
        VpnSessionTraceRun that = (VpnSessionTraceRun) other;
        return pid == that.pid && instance.equals(that.instance) && trace.equals(that.trace) && build == that.build
                && started == that.started && source.equals(that.source);
    }

    /**
     * Combines every component in declaration order, matching equals.
     * A null instance, trace or source throws NullPointerException.
     */
    @Override
    public int hashCode() {
        int result = Integer.hashCode(pid);
        result = result * 31 + instance.hashCode();
        result = result * 31 + trace.hashCode();
        result = result * 31 + Integer.hashCode(build);
        result = result * 31 + Long.hashCode(started);
        return result * 31 + source.hashCode();
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, in the form VpnSessionTraceRun(pid=…, …).
        return "VpnSessionTraceRun(pid=" + pid + ", instance=" + instance + ", trace=" + trace + ", build=" + build
                + ", started=" + started + ", source=" + source + ")";
    }
}
