package app.journal;

/**
 * The answer HealthPolicy.classify gives a health response. HealthCheckTask switches on the
 * ordinal, so the order stays KEEP, DISCONNECT, TRANSIENT.
 */
public enum HealthVerdict {
    KEEP,
    DISCONNECT,
    TRANSIENT
}
