/*
 * Works on the journal Properties for one attempt and returns TRUE only when every gate passes.
 * The gates are: ownership through AttemptJournal.isOwnedBy; the stored hash and
 * credentialDeadline passing j7.h.b against this claim's values; serviceClosing not being true;
 * and the current elapsed time being before both the stored deadline and the claim deadline.
 */
package app.journal;

import java.util.Properties;

import kotlin.jvm.functions.Function1;

// Promotes a native_up attempt, or confirms an existing promotion with the same receipt and deadline.
public final class DeadlineClaim implements Function1 {
    public final SessionResult attempt;
    public final long deadline;
    public final String hash;
    public final String receipt;
    public final AttemptJournal store;

    public DeadlineClaim(SessionResult sessionResult, AttemptJournal attemptJournal, String str, long j, String str2) {
        this.attempt = sessionResult;
        this.store = attemptJournal;
        this.hash = str;
        this.deadline = j;
        this.receipt = str2;
    }

    @Override
    public final Object invoke(Object obj) {
        Properties properties = (Properties) obj;
        SessionResult sessionResult = this.attempt;
        String path = sessionResult.key.toPath();
        boolean z = false;
        if (AttemptJournal.isOwnedBy(properties, sessionResult)) {
            if (j7.h.b(properties.getProperty(path + ".hash"), this.hash)) {
                String property = properties.getProperty(path + ".credentialDeadline");
                long j = this.deadline;
                if (j7.h.b(property, String.valueOf(j))) {
                    if (!j7.h.b(properties.getProperty("serviceClosing"), "true")) {
                        long longValue = ((Number) ElapsedRealtimeClock.ELAPSED_REALTIME.a()).longValue();
                        // A missing stored deadline reads as 0. Since elapsed realtime is never
                        // negative, the time check then fails and nothing changes.
                        String property2 = properties.getProperty(path + ".deadline", "0");
                        long parseLong = Long.parseLong(property2);
                        // For example, now=10000 with stored deadline 20000 and claim deadline
                        // 15000 passes; now=16000 fails.
                        if (longValue < parseLong && longValue < j) {
                            if (!j7.h.b(properties.getProperty(path + ".state"), "promoted")) {
                                // Only a native_up record gets promoted. Its stored deadline is
                                // replaced by the claim deadline and the receipt is recorded. Any
                                // other state that is not promoted returns FALSE.
                                if (j7.h.b(properties.getProperty(path + ".state"), "native_up")) {
                                    properties.setProperty(path + ".state", "promoted");
                                    properties.setProperty(path + ".deadline", String.valueOf(j));
                                    properties.setProperty(path + ".receipt", this.receipt);
                                    z = true;
                                }
                            } else if (j7.h.b(properties.getProperty(path + ".receipt"), this.receipt) && j7.h.b(properties.getProperty(path + ".deadline"), String.valueOf(j))) {
                                z = true;
                            }
                        }
                    }
                }
            }
        }
        return Boolean.valueOf(z);
    }
}
