package app.journal;

public record VpnSessionTraceRun(
        int pid,
        String instance,
        String trace,
        int build,
        long started,
        String source) {

    /**
     * Combines every component in declaration order, matching the record's component-wise equals.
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
        return "VpnSessionTraceRun(pid=" + pid + ", instance=" + instance + ", trace=" + trace + ", build=" + build
                + ", started=" + started + ", source=" + source + ")";
    }
}
