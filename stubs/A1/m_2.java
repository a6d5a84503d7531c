// Stand-in: OkHttp's ConnectionPool under an obfuscated name; hands on to okhttp3.ConnectionPool.
package A1;

import java.util.concurrent.TimeUnit;

public final class m_2 {
    public final okhttp3.ConnectionPool real;

    public m_2(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
        real = new okhttp3.ConnectionPool(maxIdleConnections, keepAliveDuration, timeUnit);
    }

    /** evictAll */
    public void t() {
        real.evictAll();
    }
}
