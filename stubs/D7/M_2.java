// Stand-in: OkHttp's ResponseBody under an obfuscated name: b contentLength, s source (h0 its
// inputStream).
package D7;

import java.io.InputStream;

public final class M_2 {
    private final okhttp3.ResponseBody real;

    public M_2(okhttp3.ResponseBody real) {
        this.real = real;
    }

    public long b() {
        return real.contentLength();
    }

    public Source s() {
        return new Source(real.byteStream());
    }

    public static final class Source {
        private final InputStream input;

        Source(InputStream input) {
            this.input = input;
        }

        public InputStream h0() {
            return input;
        }
    }
}
