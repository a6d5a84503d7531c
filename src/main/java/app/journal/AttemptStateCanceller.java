/*
 * Works on a journal Properties map, and which step it takes depends on the constructor used. The
 * journal-first constructor reads an attempt's record, the one-argument constructor releases the
 * service owner, and the journal-second constructor cancels an attempt. Per-attempt keys are the
 * attempt's toPath() followed by a suffix such as .state or .dirty.
 */
package app.journal;

import java.util.Properties;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AttemptStateCanceller implements Function1 {
    // 0: read the record, 1: release the service owner, otherwise: cancel the attempt
    public final int kind;
    public final RunKey attempt;

    public AttemptStateCanceller(RunKey runKey) {
        this.kind = 1;
        this.attempt = runKey;
    }

    public AttemptStateCanceller(RunKey runKey, AttemptJournal attemptJournal) {
        this.kind = 2;
        this.attempt = runKey;
    }

    public AttemptStateCanceller(AttemptJournal attemptJournal, RunKey runKey) {
        this.kind = 0;
        this.attempt = runKey;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Properties properties = (Properties) obj;
                return AttemptJournal.readRecord(properties, this.attempt);
            case 1:
                Properties properties2 = (Properties) obj;
                boolean released = false;
                String owner = properties2.getProperty("owner");
                // Release needs a service entry. With a non-null attempt, owner must also equal
                // the attempt's path; a null attempt releases whatever owner is set. The owning
                // attempt is marked cancelled and not dirty before the ownership keys are removed.
                if (properties2.getProperty("service") != null && (this.attempt == null || Intrinsics.areEqual(owner, this.attempt.toPath()))) {
                    if (owner != null) {
                        properties2.setProperty(owner.concat(".state"), "cancelled");
                        properties2.setProperty(owner.concat(".dirty"), "false");
                    }
                    properties2.remove("owner");
                    properties2.remove("service");
                    properties2.remove("serviceClosing");
                    properties2.remove("legacy");
                    released = true;
                }
                return Boolean.valueOf(released);
            default:
                Properties properties3 = (Properties) obj;
                RunKey runKey = this.attempt;
                // A missing state key means the attempt has no record yet, so one is written
                // first. State is then set to cancelled in either case.
                if (!properties3.containsKey(runKey.toPath() + ".state")) {
                    AttemptJournal.writeStateRecord(properties3, runKey, "cancelled");
                }
                properties3.setProperty(runKey.toPath() + ".state", "cancelled");
                // The owner key is removed only when this attempt owns it and its dirty flag is
                // not true; a dirty owner keeps ownership.
                if (!Intrinsics.areEqual(properties3.getProperty(runKey.toPath() + ".dirty"), "true") && Intrinsics.areEqual(properties3.getProperty("owner"), runKey.toPath())) {
                    properties3.remove("owner");
                }
                return AttemptJournal.readRecord(properties3, runKey);
        }
    }
}
