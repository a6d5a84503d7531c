// Stand-in: OkHttp's OkHttpClient.Builder under an obfuscated name; its fields are the builder's
// settings, which D_2 hands on to a real okhttp3.OkHttpClient.
package D7;

import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class C_2 {
    /** connectionPool */
    public A1.m_2 b = new A1.m_2(5, 5, TimeUnit.MINUTES);
    /** retryOnConnectionFailure */
    public boolean f = true;
    /** followRedirects */
    public boolean h_2 = true;
    /** followSslRedirects */
    public boolean i = true;
    /** cache */
    public Object k;
    public Proxy m;
    /** routeDatabase */
    public Object C;
    /** callTimeout, ms */
    public int x;
    public long connectTimeoutMs = 10000;
    public long readTimeoutMs = 10000;
    public long writeTimeoutMs = 10000;
    public List protocols;

    /** protocols */
    public void b(List protocols) {
        this.protocols = protocols;
    }

    /** connectTimeout */
    public void a(long duration, TimeUnit unit) {
        connectTimeoutMs = unit.toMillis(duration);
    }

    /** readTimeout */
    public void c(long duration, TimeUnit unit) {
        readTimeoutMs = unit.toMillis(duration);
    }

    /** writeTimeout */
    public void d(long duration, TimeUnit unit) {
        writeTimeoutMs = unit.toMillis(duration);
    }
}
