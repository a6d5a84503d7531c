// Stand-in: the data transport's TransportContext under a renamed name; backendName its backend.
package app.events;

public class EventEnvelope {
    public final String backendName;

    public EventEnvelope(String backendName) {
        this.backendName = backendName;
    }
}
