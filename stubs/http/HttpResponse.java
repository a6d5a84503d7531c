// Stand-in: OkHttp's Response under the name the WebSocket handshake uses; it extends
// socket.SocketResponse, the same class under the socket listener's name, so one value serves both.
package http;

import java.io.Closeable;

import exchange.ConnectionExchange;
import socket.SocketResponse;

public class HttpResponse extends SocketResponse implements Closeable {
    public final Headers headers;
    public final ConnectionExchange exchange;

    public HttpResponse(Headers headers, ConnectionExchange exchange) {
        this.headers = headers;
        this.exchange = exchange;
    }

    @Override
    public void close() {
    }
}
