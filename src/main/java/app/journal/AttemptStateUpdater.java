/*
 * Applies single-step changes to an attempt's journal record, each only when
 * AttemptJournal.isOwnedBy holds for the attempt. Kind 0 moves reserved to starting and marks the
 * record dirty. Kind 1 moves starting to native_up. Any other kind only reports whether the record
 * is accepted. A FALSE result leaves the map unchanged.
 */
package app.journal;

import java.util.Properties;

import kotlin.jvm.functions.Function1;

public final class AttemptStateUpdater implements Function1 {
    // 0: reserved -> starting, 1: starting -> native_up, otherwise: ownership and acceptance check
    public final int kind;
    public final SessionResult attempt;

    public AttemptStateUpdater(AttemptJournal attemptJournal, SessionResult sessionResult, int kind) {
        this.kind = kind;
        this.attempt = sessionResult;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Properties properties = (Properties) obj;
                SessionResult sessionResult = this.attempt;
                boolean isOwnedBy = AttemptJournal.isOwnedBy(properties, sessionResult);
                RunKey runKey = sessionResult.key;
                // A record in any state other than reserved is left alone, so repeating this step
                // returns FALSE rather than marking the record again.
                if (isOwnedBy && AttemptJournal.readRecord(properties, runKey).state.equals("reserved")) {
                    properties.setProperty(runKey.toPath() + ".state", "starting");
                    properties.setProperty(runKey.toPath() + ".dirty", "true");
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            case 1:
                Properties properties2 = (Properties) obj;
                SessionResult sessionResult2 = this.attempt;
                boolean isOwnedBy2 = AttemptJournal.isOwnedBy(properties2, sessionResult2);
                RunKey runKey2 = sessionResult2.key;
                if (isOwnedBy2 && AttemptJournal.readRecord(properties2, runKey2).state.equals("starting")) {
                    // Only the state key changes here; dirty keeps whatever value it already had.
                    properties2.setProperty(runKey2.toPath() + ".state", "native_up");
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            default:
                Properties properties3 = (Properties) obj;
                SessionResult sessionResult3 = this.attempt;
                return Boolean.valueOf(AttemptJournal.isOwnedBy(properties3, sessionResult3) && AttemptJournal.readRecord(properties3, sessionResult3.key).accepted);
        }
    }
}
