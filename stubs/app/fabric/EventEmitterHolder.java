// Stand-in: React Native Fabric's mounted view state (its event emitter and the events waiting for
// it) under another name.
package app.fabric;

import com.facebook.react.fabric.events.EventEmitterWrapper;

import java.util.LinkedList;

public class EventEmitterHolder {
    public EventEmitterWrapper emitter;
    public LinkedList<PendingEvent> pendingEvents;
}
