// Stand-in: okhttp3.Response (the WebSocket handshake response) under another name.
package socket;

public class SocketResponse {
}
