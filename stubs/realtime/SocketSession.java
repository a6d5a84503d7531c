// Stand-in: the okhttp3.WebSocket a failure is reported for, under another name.
package realtime;

public interface SocketSession {
}
