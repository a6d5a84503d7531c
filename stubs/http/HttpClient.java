// Stand-in: okhttp3.OkHttpClient under another name; it only keeps its builder.
package http;

public class HttpClient {
    public final HttpClientBuilder builder;

    public HttpClient(HttpClientBuilder builder) {
        this.builder = builder;
    }
}
