// Stand-in: OkHttp's RealWebSocket.Streams under another name; only the type is used.
package connection;

public class SocketStreams {
}
