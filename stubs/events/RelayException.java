// Stand-in: react-native-screens' screen event under another name: the event names it reports.
package events;

public interface RelayException {
    String getTopEventName();

    String getEventName();
}
