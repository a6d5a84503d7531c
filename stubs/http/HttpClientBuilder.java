// Stand-in: okhttp3.OkHttpClient.Builder under another name; it only records the settings made.
package http;

import java.util.concurrent.TimeUnit;

import network.CookieJarContainer;

/**
 * Records timeouts without OkHttp's checks, which throw IllegalArgumentException for negative
 * durations.
 */
public class HttpClientBuilder {
    public long connectTimeoutMs;
    public long readTimeoutMs;
    public long writeTimeoutMs;
    public CookieJarContainer cookieJar;
    public HttpCache cache;

    public HttpClientBuilder connectTimeout(long timeout, TimeUnit unit) {
        connectTimeoutMs = unit.toMillis(timeout);
        return this;
    }

    public HttpClientBuilder readTimeout(long timeout, TimeUnit unit) {
        readTimeoutMs = unit.toMillis(timeout);
        return this;
    }

    public HttpClientBuilder writeTimeout(long timeout, TimeUnit unit) {
        writeTimeoutMs = unit.toMillis(timeout);
        return this;
    }
}
