package app.journal;

/**
 * What one watchdog poll does with the auto-health monitor. XrayStatePoller switches on the
 * ordinal, so the order is fixed: cancel the attempt, stop at the credential deadline, stop when
 * the failure grace ran out, or run one check.
 */
public enum HealthAction {
    CANCEL,
    STOP_EXPIRED,
    STOP_GRACE,
    CHECK
}
