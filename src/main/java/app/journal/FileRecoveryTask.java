/*
 * Runs one recovery step on an owner's batch in a JournalStore and returns the outcome from get()
 * as a Boolean. Each call reads the current time from CurrentTimeMillisSupplier and hashes owner
 * with NativeSupport.sha256String, and that hash keys every store call. Mode 0 removes the batch's
 * acknowledged ids and deletes its batch file. Mode 1 calls recoverPending, then renames the batch
 * file to a quarantine-pending name, then calls recoverPending again.
 */
package app.journal;

import app.functions.Action;
import app.nativesupport.NativeSupport;
import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * The constructor overload picks the mode. Mode 0 hashes owner and requires the open batch's id
 * to equal batchId. Mode 1 hashes owner and requires batchId to be a UUID equal to the open
 * batch's id. Both return false when there is no match.
 */
public final class FileRecoveryTask implements Action {
    /**
     * Mode 0 comes from the (store, owner, batchId) constructor and mode 1 from (batchId, store,
     * owner); get() runs the mode 1 path for any value other than 0.
     */
    public final int mode;
    public final JournalStore store;
    public final String owner;
    public final String batchId;


    public FileRecoveryTask(JournalStore journalStore, String owner, String batchId) {
        this.mode = 0;
        this.store = journalStore;
        this.owner = owner;
        this.batchId = batchId;
    }

    public FileRecoveryTask(String batchId, JournalStore journalStore, String owner) {
        this.mode = 1;
        this.batchId = batchId;
        this.store = journalStore;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        boolean result;
        switch (this.mode) {
            case 0: {
                JournalStore journalStore = this.store;
                // getClass() serves only as a null check, so a null store throws
                // NullPointerException here, before any time is read or any hashing is done.
                journalStore.getClass();
                long now = ((Number) CurrentTimeMillisSupplier.CURRENT_TIME_MILLIS.get()).longValue();
                String ownerHash = NativeSupport.sha256String(this.owner);
                Snapshot batch = journalStore.openBatch(now, ownerHash);
                if (batch == null || !Intrinsics.areEqual(batch.id, this.batchId)) {
                    result = false;
                } else {
                    // Acknowledged ids are removed before the file goes, and the result is
                    // delete()'s own outcome, so a failed delete returns false.
                    journalStore.removeAcknowledged(ownerHash, batch.ids, now);
                    result = journalStore.batchFile(ownerHash).delete();
                }
                break;
            }
            default:
                // A batchId that does not match the UUID pattern returns false without touching
                // the store.
                if (EventValidator.UUID_PATTERN.matches(this.batchId)) {
                    JournalStore journalStore2 = this.store;
                    journalStore2.getClass();
                    long now = ((Number) CurrentTimeMillisSupplier.CURRENT_TIME_MILLIS.get()).longValue();
                    String ownerHash = NativeSupport.sha256String(this.owner);
                    journalStore2.recoverPending(now, ownerHash);
                    result = true;
                    // If the quarantine file for this batchId is already a file, the result stays
                    // true with no rename, so a repeated call still reports success.
                    if (!journalStore2.quarantineFile(ownerHash, this.batchId).isFile()) {
                        Snapshot batch = journalStore2.openBatch(now, ownerHash);
                        if (batch == null || !Intrinsics.areEqual(batch.id, this.batchId)) {
                            result = false;
                        } else if (journalStore2.batchFile(ownerHash).renameTo(new File(journalStore2.dir, ownerHash + "." + this.batchId + ".quarantine-pending"))) {
                            journalStore2.recoverPending(now, ownerHash);
                        } else {
                            throw new IllegalStateException("Check failed.");
                        }
                    }
                } else {
                    result = false;
                }
                break;
        }
        return Boolean.valueOf(result);
    }
}
