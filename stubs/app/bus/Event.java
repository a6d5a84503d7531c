// Stand-in: Firebase's event-bus Event under another name; no member is called.
package app.bus;

public class Event {
}
