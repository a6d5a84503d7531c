package app.journal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * Holds one event body so it can be appended later for the given owner and build. invoke returns
 * Unit.
 */
public final class BodyWriteTask implements Function0 {
    public final JournalStore store;
    public final String owner;
    public final int build;
    public final JSONObject body;

    public BodyWriteTask(JournalStore journalStore, String str, int i, JSONObject jSONObject) {
        this.store = journalStore;
        this.owner = str;
        this.build = i;
        this.body = jSONObject;
    }

    @Override
    public final Object invoke() {
        int i = this.build;
        this.store.appendEvent(this.body, this.owner, i);
        return Unit.INSTANCE;
    }
}
