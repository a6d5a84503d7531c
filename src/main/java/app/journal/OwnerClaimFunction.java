/*
 * Claims or re-reads a run's record in the journal's Properties: invoke returns the existing
 * record for this run, reserves the journal for it, or reports it busy. Per-run keys are prefixed
 * with the run's toPath() value, and the top-level owner key holds the path of the run that holds
 * the journal.
 */
package app.journal;

import java.util.Objects;
import java.util.Properties;

import kotlin.jvm.functions.Function1;

public final class OwnerClaimFunction implements Function1 {
    public final RunKey event;
    public final String hash;
    public final long budget;
    public final boolean claimBlocked;
    public final long credentialDeadline;

    public OwnerClaimFunction(RunKey event, AttemptJournal attemptJournal, String hash, long budget, boolean claimBlocked,
            long credentialDeadline) {
        this.event = event;
        this.hash = hash;
        this.budget = budget;
        this.claimBlocked = claimBlocked;
        this.credentialDeadline = credentialDeadline;
    }

    @Override
    public final Object invoke(Object obj) {
        Properties localProperties = (Properties) obj;
        // An existing record is returned as is when its stored hash and budget both match, or when
        // its state is cancelled or expired whatever they hold. Otherwise a copy with state
        // identity_mismatch is returned and no key is written here.
        if (localProperties.containsKey(this.event.toPath() + ".state")) {
            SessionResult record = AttemptJournal.readRecord(localProperties, this.event);
            String state = record.state;
            if (Objects.equals(localProperties.getProperty(this.event.toPath() + ".hash"), this.hash)
                    && Objects.equals(localProperties.getProperty(this.event.toPath() + ".budget"), String.valueOf(this.budget))
                    || state.equals("cancelled") || state.equals("expired")) {
                return record;
            }
            RunKey runKey = record.key;
            long generation = record.generation;
            long deadline = record.deadline;
            boolean nativeStopped = record.nativeStopped;
            long recordCredentialDeadline = record.credentialDeadline;
            return new SessionResult(runKey, generation, deadline, "identity_mismatch", nativeStopped, false, recordCredentialDeadline);
        }
        // The run may claim ownership only when nobody else holds the journal.
        if (!this.claimBlocked && localProperties.getProperty("owner") == null
                && !Objects.equals(localProperties.getProperty("legacy"), "true")
                && localProperties.getProperty("service") == null) {
            // Reserving writes state, hash, budget and deadline before the owner key; the deadline
            // is the elapsed clock plus budget, for example 10000 + 5000 = 15000.
            AttemptJournal.writeStateRecord(localProperties, this.event, "reserved");
            localProperties.setProperty(this.event.toPath() + ".hash", this.hash);
            localProperties.setProperty(this.event.toPath() + ".budget", String.valueOf(this.budget));
            String deadlineKey = this.event.toPath() + ".deadline";
            ElapsedRealtimeClock elapsedRealtimeFunction = ElapsedRealtimeClock.ELAPSED_REALTIME;
            localProperties.setProperty(deadlineKey,
                    String.valueOf(((Number) elapsedRealtimeFunction.a()).longValue() + this.budget));
            long query = this.credentialDeadline;
            // A positive credential deadline must lie ahead of the clock. Otherwise
            // IllegalArgumentException is thrown after the keys above are already set and before
            // owner is.
            if (query > 0L) {
                long now = ((Number) elapsedRealtimeFunction.a()).longValue();
                if (query <= now) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                localProperties.setProperty(this.event.toPath() + ".credentialDeadline", String.valueOf(query));
            }
            localProperties.setProperty("owner", this.event.toPath());
            return AttemptJournal.readRecord(localProperties, this.event);
        }
        // A blocked claim or a held journal yields a busy result for this run with zero generation
        // and deadlines, leaving the Properties untouched.
        return new SessionResult(this.event, 0L, 0L, "busy", false, false, 0L);
    }
}
