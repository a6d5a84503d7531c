/*
 * Exercises the attempt journal stored under the app's no-backup directory. An attempt is claimed
 * with OwnerClaimFunction, which returns a ticket whose state says whether it was reserved or
 * refused. While the runtime lock from tryLockOperation is held, a service token is written with
 * ServiceStateUpdater, the attempt is stepped with AttemptStateUpdater steps 0 and 1, promoted
 * with DeadlineClaim and ended with ServiceStopper. The owner record and per-key states are shared
 * by every update, so each test depends on the order of these calls. Refusal cases cover busy,
 * identity mismatch, a bad fingerprint, expiry and uncertain ownership.
 */
package app.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Properties;
import java.util.UUID;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AttemptJournalTest {
    /**
     * Sixty-four characters, the length of a hex SHA-256 digest; OTHER_HASH has the same length
     * but a different value, so it can stand for a mismatched fingerprint.
     */
    private static final String HASH = "ab".repeat(32);
    private static final String OTHER_HASH = "cd".repeat(32);

    /**
     * Each call returns two fresh random UUIDs, so attempts created within one test do not share a
     * key.
     */
    private static RunKey key() {
        return new RunKey(UUID.randomUUID().toString(), UUID.randomUUID().toString());
    }

    private static File dir() {
        // The first test reads journal.properties straight from this directory to check what was
        // written to disk.
        return new File(RuntimeEnvironment.getApplication().getNoBackupFilesDir(), "native-attempt-v1");
    }

    private static SessionResult claim(AttemptJournal journal, RunKey key, String hash, long credentialDeadline) {
        // Claims with a 30 000 ms reservation budget and without forcing. updateJournal returns
        // Object, so the result is cast to SessionResult to read its state, which is "reserved",
        // "busy" or "identity_mismatch".
        return (SessionResult) journal.updateJournal(new OwnerClaimFunction(key, journal, hash, 30_000, false, credentialDeadline));
    }

    // The service's side: its lifetime takes the runtime lock and writes its token.
    private static String startService(AttemptJournal journal) {
        String service = UUID.randomUUID().toString();
        // The random token is returned so that a later ServiceStopper can name this same service.
        journal.updateJournal(new ServiceStateUpdater(service, 1));
        return service;
    }

    @Test
    public void attemptGoesReservedToPromotedAndIsReleasedWhenTheServiceCloses() throws Exception {
        AttemptJournal journal = new AttemptJournal(dir(), "1");
        RunKey key = key();
        // The credential deadline is ten minutes ahead on the elapsed-realtime clock, far beyond
        // the 30 s reservation budget, and is later compared with the owner record's deadline.
        long credentialDeadline = SystemClock.elapsedRealtime() + 600_000;
        SessionResult ticket = claim(journal, key, HASH, credentialDeadline);
        assertEquals("reserved", ticket.state);
        // The runtime lock is held through promotion and the service stop; the settled record is
        // checked only after try-with-resources has released it.
        try (AttemptFileLock runtime = journal.tryLockOperation()) {
            String service = startService(journal);
            assertTrue(journal.isTicketValid(ticket));
            // Steps 0 and 1 each return true, and after step 1 the record reads "native_up".
            assertEquals(true, journal.updateJournal(new AttemptStateUpdater(journal, ticket, 0)));
            assertEquals(true, journal.updateJournal(new AttemptStateUpdater(journal, ticket, 1)));
            assertEquals("native_up", journal.findRecord(key).state);
            // Promotion with the matching hash and a receipt; the properties file is then loaded
            // to confirm the owner and "promoted" state were persisted.
            assertEquals(true, journal.updateJournal(new DeadlineClaim(ticket, journal, HASH, credentialDeadline, "receipt-1")));
            Properties stored = new Properties();
            try (FileInputStream in = new FileInputStream(new File(dir(), "journal.properties"))) {
                stored.load(in);
            }
            // The owner property holds key.toPath(), and each attempt's state is stored under that
            // path plus ".state".
            assertEquals(key.toPath(), stored.getProperty("owner"));
            assertEquals("promoted", stored.getProperty(key.toPath() + ".state"));
            assertEquals(credentialDeadline, journal.getOwnerRecord().deadline);
            // A one-element array lets the lambda record that the stop hook ran.
            boolean[] hookRan = {false};
            // A closing stop (true) runs the hook and returns true; afterwards the attempt is
            // cancelled, marked native-stopped, the owner is cleared and the ticket is no longer
            // valid.
            assertEquals(true, journal.updateJournal(new ServiceStopper(service, true, () -> {
                hookRan[0] = true;
                return Unit.INSTANCE;
            })));
            assertTrue(hookRan[0]);
        }
        SessionResult settled = journal.findRecord(key);
        assertEquals("cancelled", settled.state);
        assertTrue(settled.nativeStopped);
        assertNull(journal.getOwnerRecord());
        assertFalse(journal.isTicketValid(ticket));
    }

    @Test
    public void attemptsAreCancelledSettledAndReleased() {
        AttemptJournal journal = new AttemptJournal(dir(), "1");
        long credentialDeadline = SystemClock.elapsedRealtime() + 600_000;
        // A reserved attempt that never started is cancelled and gives up ownership.
        RunKey reserved = key();
        journal.reserveAttempt(reserved, HASH, 30_000, false, credentialDeadline);
        // A reservation that never started is released with nativeStopped set, and ownership is
        // freed.
        assertTrue(journal.release(reserved).nativeStopped);
        assertNull(journal.getOwnerRecord());
        // Disconnecting releases the running service's owner.
        RunKey owned = key();
        claim(journal, owned, HASH, credentialDeadline);
        startService(journal);
        // releaseOwner runs under the operation lock and cancels the running owner's attempt.
        assertTrue(journal.withOperationLock(journal::releaseOwner));
        assertEquals("cancelled", journal.findRecord(owned).state);
        assertNull(journal.getOwnerRecord());
        // A service stopped without closing leaves a started owner uncertain, until the runtime
        // lock is free and the attempt is settled locally.
        RunKey started = key();
        SessionResult ticket = claim(journal, started, HASH, credentialDeadline);
        String service = startService(journal);
        journal.updateJournal(new AttemptStateUpdater(journal, ticket, 0));
        // A non-closing stop returns false and leaves the owner in "stop_uncertain".
        assertEquals(false, journal.updateJournal(new ServiceStopper(service, false, () -> Unit.INSTANCE)));
        assertEquals("stop_uncertain", journal.getOwnerRecord().state);
        try (AttemptFileLock runtime = journal.tryLockOperation()) {
            // With the runtime lock held, markNativeStopped settles the uncertain attempt and
            // clears the owner.
            assertTrue(journal.withOperationLock(() -> journal.markNativeStopped(started)));
        }
        assertTrue(journal.findRecord(started).nativeStopped);
        assertNull(journal.getOwnerRecord());
    }

    @Test
    public void refusals() {
        AttemptJournal journal = new AttemptJournal(dir(), "1");
        long credentialDeadline = SystemClock.elapsedRealtime() + 600_000;
        RunKey first = key();
        RunKey second = key();
        SessionResult ticket = claim(journal, first, HASH, credentialDeadline);
        // Busy: another attempt owns the runtime, unless forced.
        assertEquals("busy", claim(journal, second, HASH, credentialDeadline).state);
        // reserveAttempt throws IllegalStateException where a claim only reports "busy".
        assertThrows(IllegalStateException.class, () -> journal.reserveAttempt(second, HASH, 30_000, false, credentialDeadline));
        // Identity mismatch: the same attempt with another fingerprint.
        assertEquals("identity_mismatch", claim(journal, first, OTHER_HASH, credentialDeadline).state);
        // Wrong fingerprint: not a config hash.
        assertThrows(IllegalArgumentException.class, () -> journal.reserveAttempt(second, "", 30_000, true, credentialDeadline));
        // Expired: past the reservation budget the ticket is dead and the runtime free.
        ShadowSystemClock.advanceBy(Duration.ofMillis(30_001));
        // Advancing the clock by 30 001 ms, one past the 30 000 ms budget, makes the record read
        // "expired".
        assertEquals("expired", journal.findRecord(first).state);
        assertFalse(journal.isTicketValid(ticket));
        // An expired ticket cannot be promoted, and the freed runtime lets the second key reserve.
        assertEquals(false, journal.updateJournal(new DeadlineClaim(ticket, journal, HASH, credentialDeadline, "receipt-1")));
        SessionResult next = journal.reserveAttempt(second, HASH, 30_000, false, credentialDeadline);
        String service = startService(journal);
        journal.updateJournal(new AttemptStateUpdater(journal, next, 0));
        journal.updateJournal(new AttemptStateUpdater(journal, next, 1));
        // Wrong fingerprint at promotion.
        assertEquals(false, journal.updateJournal(new DeadlineClaim(next, journal, OTHER_HASH, credentialDeadline, "receipt-2")));
        // Uncertain ownership: the service stopped without closing while the attempt ran.
        journal.updateJournal(new ServiceStopper(service, false, () -> Unit.INSTANCE));
        // Once ownership is uncertain even a forced reservation throws, and a claim reports
        // "busy".
        IllegalStateException uncertain = assertThrows(IllegalStateException.class, () -> journal.reserveAttempt(key(), HASH, 30_000, true, credentialDeadline));
        assertEquals("Attempt ownership is uncertain", uncertain.getMessage());
        assertEquals("busy", claim(journal, key(), HASH, credentialDeadline).state);
    }
}
