// Stand-in: React Native Firebase's event emitter under another name: events wait in pending until
// delivered; nothing is delivered here, there being no JavaScript.
package app.events;

import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBridge {
    public Boolean enabled = Boolean.FALSE;
    public ReactContext reactContext;
    public final Map<String, Integer> listeners = new HashMap<>();
    public final List<BridgeEvent> pending = new ArrayList<>();

    public boolean deliver(BridgeEvent event) {
        return false;
    }

    public void flush() {
    }
}
