// Stand-in: OkHttp's RealWebSocket under another name. There is no frame reader or writer behind
// it: streams, the read loop and the upgrade check do nothing, close only records the close, and a
// failure goes to the listener.
package websocket;

import java.io.IOException;
import java.util.ArrayDeque;

import app.iap.model.RuntimeHelpers;
import connection.SocketStreams;
import exchange.ConnectionExchange;
import http.HttpResponse;
import realtime.SocketSession;
import socket.SocketConnection;

public class WebSocketSession implements SocketConnection, SocketSession {
    public final RuntimeHelpers listener;
    public final ArrayDeque<Object> pendingMessages = new ArrayDeque<>();
    public DeflateParameters extensions;
    private boolean closeSent;

    public WebSocketSession(RuntimeHelpers listener) {
        this.listener = listener;
    }

    public void checkUpgrade(HttpResponse response, ConnectionExchange exchange) throws IOException {
    }

    public void initStreams(String name, SocketStreams streams) throws IOException {
    }

    public void readLoop() throws IOException {
    }

    public synchronized boolean close(int code, String reason) {
        if (closeSent) {
            return false;
        }
        closeSent = true;
        return true;
    }

    public void fail(Exception e, HttpResponse response) {
        listener.onFailure(this, e);
    }
}
