// Stand-in: okhttp3.WebSocket under another name.
package socket;

public interface SocketConnection {
}
