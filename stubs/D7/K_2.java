// Stand-in: OkHttp's Response under an obfuscated name: e code, g headers, h_2 body.
package D7;

import java.io.Closeable;

public final class K_2 implements Closeable {
    public final okhttp3.Response real;
    public final int e;
    public final Headers g;
    public final M_2 h_2;

    public K_2(okhttp3.Response real) {
        this.real = real;
        this.e = real.code();
        this.g = new Headers(real.headers());
        this.h_2 = real.body() == null ? null : new M_2(real.body());
    }

    @Override
    public void close() {
        real.close();
    }

    public static final class Headers {
        private final okhttp3.Headers real;

        Headers(okhttp3.Headers real) {
            this.real = real;
        }

        /** get */
        public String f(String name) {
            return real.get(name);
        }
    }
}
