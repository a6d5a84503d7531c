package app.journal;

import app.functions.Action;
import app.nativesupport.NativeSupport;
import app.runtime.KotlinIntrinsics;

import java.io.File;

/**
 * The constructor overload picks the mode. Mode 0 hashes fileName and requires the open batch's id
 * to equal expectedHash. Mode 1 hashes expectedHash and requires fileName to be a UUID equal to
 * the batch id. Both return false when there is no match.
 */
public final class FileRecoveryTask implements Action {
    public final int mode;
    public final JournalStore store;
    public final String fileName;
    public final String expectedHash;


    public FileRecoveryTask(JournalStore journalStore, String str, String str2) {
        this.mode = 0;
        this.store = journalStore;
        this.fileName = str;
        this.expectedHash = str2;
    }

    public FileRecoveryTask(String str, JournalStore journalStore, String str2) {
        this.mode = 1;
        this.fileName = str;
        this.store = journalStore;
        this.expectedHash = str2;
    }

    @Override
    public final Object get() {
        boolean z;
        switch (this.mode) {
            case 0:
                JournalStore journalStore = this.store;
                journalStore.getClass();
                long jLongValue = ((Number) CurrentTimeMillisSupplier.CURRENT_TIME_MILLIS.get()).longValue();
                String strSha256String = NativeSupport.sha256String(this.fileName);
                // Acknowledged entries are removed before the file is deleted. The result is
                // whether the delete succeeded.
                Snapshot snapshotOpenBatch = journalStore.openBatch(jLongValue, strSha256String);
                if (snapshotOpenBatch == null || !KotlinIntrinsics.areEqual(snapshotOpenBatch.id, this.expectedHash)) {
                    z = false;
                } else {
                    journalStore.removeAcknowledged(strSha256String, snapshotOpenBatch.ids, jLongValue);
                    z = journalStore.batchFile(strSha256String).delete();
                }
                break;
            default:
                if (EventValidator.UUID_PATTERN.matches(this.fileName)) {
                    JournalStore journalStore2 = this.store;
                    String str = this.fileName;
                    journalStore2.getClass();
                    long jLongValue2 = ((Number) CurrentTimeMillisSupplier.CURRENT_TIME_MILLIS.get()).longValue();
                    String strSha256String2 = NativeSupport.sha256String(this.expectedHash);
                    journalStore2.recoverPending(jLongValue2, strSha256String2);
                    z = true;
                    // An existing quarantine file counts as success without renaming, so repeating
                    // the task is harmless. Otherwise the batch becomes
                    // "<hash>.<id>.quarantine-pending" and recoverPending runs again to pick it
                    // up. A failed rename throws.
                    if (!journalStore2.quarantineFile(strSha256String2, str).isFile()) {
                        Snapshot snapshotOpenBatch2 = journalStore2.openBatch(jLongValue2, strSha256String2);
                        if (snapshotOpenBatch2 == null || !KotlinIntrinsics.areEqual(snapshotOpenBatch2.id, str)) {
                            z = false;
                        } else if (journalStore2.batchFile(strSha256String2).renameTo(new File(journalStore2.dir, strSha256String2 + "." + str + ".quarantine-pending"))) {
                            journalStore2.recoverPending(jLongValue2, strSha256String2);
                        } else {
                            throw new IllegalStateException("Check failed.");
                        }
                    }
                } else {
                    z = false;
                }
                break;
        }
        return Boolean.valueOf(z);
    }
}
