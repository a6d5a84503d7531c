/*
 * Defers one journal write: the constructor captures a store, owner, build number and JSON event
 * body, and invoke later passes them to JournalStore.appendEvent, returning Unit so it fits a
 * no-argument Kotlin function slot.
 */
package app.journal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public final class BodyWriteTask implements Function0 {
    public final JournalStore store;
    public final String owner;
    public final int build;
    public final JSONObject body;

    public BodyWriteTask(JournalStore journalStore, String owner, int build, JSONObject body) {
        this.store = journalStore;
        this.owner = owner;
        this.build = build;
        this.body = body;
    }

    @Override
    public final Object invoke() {
        this.store.appendEvent(this.body, this.owner, this.build);
        return Unit.INSTANCE;
    }
}
