package app.filters;

import app.journal.FileEntry;
import app.journal.FileKind;
import app.journal.JournalStore;

import kotlin.jvm.functions.Function1;

/**
 * Picks the journal entries of quarantined batches whose recovery was interrupted, for the store
 * to recover at the time now.
 */
public final class EntryFilter implements Function1<Object, Boolean> {
    public final JournalStore store;
    public final long now;

    public EntryFilter(JournalStore store, long now) {
        this.store = store;
        this.now = now;
    }

    @Override
    public Boolean invoke(Object entry) {
        return ((FileEntry) entry).kind == FileKind.QUARANTINE_PENDING;
    }
}
