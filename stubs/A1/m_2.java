// Stand-in: OkHttp's ConnectionPool under an obfuscated name; hands on to okhttp3.ConnectionPool.
// R8 merged AndroidX core's SoftwareKeyboardController (before API 30, kind 4) into it: view.
package A1;

import android.view.View;
import java.util.concurrent.TimeUnit;

public final class m_2 {
    public final okhttp3.ConnectionPool real;
    public final View view;

    public m_2(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
        real = new okhttp3.ConnectionPool(maxIdleConnections, keepAliveDuration, timeUnit);
        view = null;
    }

    public m_2(int kind, View view) {
        real = null;
        this.view = view;
    }

    /** evictAll */
    public void t() {
        real.evictAll();
    }
}
