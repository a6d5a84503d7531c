// Stand-in: the data transport's TransportBackend under a renamed name; prepare = decorate(event).
package app.transport;

import app.events.EventContext;

public interface TransportFactory {
    EventContext prepare(EventContext event);
}
