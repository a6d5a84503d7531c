/*
 * Plain holder for an attempt journal, a session result, an active flag and a deadline. The
 * constructor takes policy and source before active and deadlineMs.
 */
package app.journal;

public final class SessionConfig {
    public final boolean active;

    public final long deadlineMs;

    public final AttemptJournal policy;

    public final SessionResult source;

    public SessionConfig(AttemptJournal policy, SessionResult source, boolean active, long deadlineMs) {
        this.policy = policy;
        this.source = source;
        this.active = active;
        this.deadlineMs = deadlineMs;
    }
}
