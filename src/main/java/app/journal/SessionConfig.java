package app.journal;

/**
 * Plain holder with no equals or hashCode, so instances compare by identity.
 */
public final class SessionConfig {
    public final boolean active;

    public final long deadlineMs;

    public final ElapsedRealtimeClock policy;

    public final SessionSource source;

    public SessionConfig(ElapsedRealtimeClock policy, SessionSource source, boolean active, long deadlineMs) {
        // Reading this field initialises SessionMode.
        SessionMode defaultMode = SessionMode.DEFAULT;
        this.policy = policy;
        this.source = source;
        this.active = active;
        this.deadlineMs = deadlineMs;
    }
}
