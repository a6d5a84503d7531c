// Stand-in: React Native Fabric's EventEmitterWrapper; there is no JavaScript, so events go nowhere.
package com.facebook.react.fabric.events;

import com.facebook.react.bridge.WritableMap;

public class EventEmitterWrapper {
    public void dispatch(String eventName, WritableMap params, int category) {
    }

    public void dispatchUnique(String eventName, WritableMap params) {
    }
}
