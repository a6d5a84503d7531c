// Stand-in: React Native Firebase's NativeEvent (an event for the JavaScript) under another name.
package app.events;

public class BridgeEvent {
    public String name;
}
