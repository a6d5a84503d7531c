// Stand-in: the data transport's EventInternal under a renamed name; only the type is used.
package app.events;

public class EventContext {
}
