// Stand-in: the data transport scheduler's critical section (persist the event, schedule the
// upload) under a renamed name; no event store here: it does nothing (the int is the kind).
package app.tasks;

public class ScheduledEvent {
    public final Object dispatcher;
    public final Object envelope;
    public final Object event;
    public final int kind;

    public ScheduledEvent(Object dispatcher, Object envelope, Object event, int kind) {
        this.dispatcher = dispatcher;
        this.envelope = envelope;
        this.event = event;
        this.kind = kind;
    }

    public Object execute() {
        return null;
    }
}
