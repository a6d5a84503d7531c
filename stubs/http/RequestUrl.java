// Stand-in: OkHttp's HttpUrl under another name; redact keeps scheme, host and port, as OkHttp's does.
package http;

import java.net.URI;

public class RequestUrl {
    private final URI uri;

    public RequestUrl(String url) {
        this.uri = URI.create(url);
    }

    public String redact() {
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort()) + "/...";
    }
}
