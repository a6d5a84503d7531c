// Stand-in: OkHttp's Exchange under another name; it opens streams and completes without a
// connection behind it.
package exchange;

import java.io.IOException;

import connection.SocketStreams;

public class ConnectionExchange {
    public SocketStreams openStreams() throws IOException {
        return new SocketStreams();
    }

    public void complete(boolean responseDone, boolean requestDone, IOException e) {
    }
}
