// Stand-in: React Native Fabric's pending view event (queued until the view's emitter is set) under
// another name.
package app.fabric;

import com.facebook.react.bridge.WritableMap;

public class PendingEvent {
    public String eventName;
    public WritableMap params;
    public int category;
    public boolean unique;
}
