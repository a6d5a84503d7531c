// Stand-in: OkHttp's Request under another name; only its URL is read.
package http;

public class ConnectionMonitor {
    public final RequestUrl url;

    public ConnectionMonitor(RequestUrl url) {
        this.url = url;
    }
}
