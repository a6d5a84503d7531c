/*
 * Pairs a parsed journal event with the raw text line it came from: EventBatchTask reads fields
 * from event and measures line to size a batch, and passes the pair back to the store when
 * rewriting a segment.
 */
package app.journal;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class EventRecord {
    public final JSONObject event;
    public final String line;

    public EventRecord(JSONObject event, String line) {
        this.event = event;
        this.line = line;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EventRecord)) {
            return false;
        }
        EventRecord that = (EventRecord) other;
        if (!Intrinsics.areEqual(this.event, that.event)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.line, that.line)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Unlike equals, which accepts nulls through Intrinsics.areEqual, hashCode throws
        // NullPointerException if either field is null.
        return (this.event.hashCode() * 31) + this.line.hashCode();
    }

    @Override
    public final String toString() {
        return "Record(event=" + this.event + ", line=" + this.line + ")";
    }
}
