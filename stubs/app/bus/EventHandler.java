// Stand-in: Firebase's event-bus EventHandler under another name.
package app.bus;

public interface EventHandler {
    void handle(Event event);
}
