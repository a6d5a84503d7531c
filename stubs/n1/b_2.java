// Stand-in: OkHttp's Request.Builder under an obfuscated name; hands on to okhttp3.Request.Builder.
package n1;

public final class b_2 {
    private final okhttp3.Request.Builder real = new okhttp3.Request.Builder();

    public b_2(int kind) {
    }

    /** url */
    public void i(String url) {
        real.url(url);
    }

    /** header */
    public void e(String name, String value) {
        real.header(name, value);
    }

    /** method */
    public void f(String method, Object body) {
        real.method(method, (okhttp3.RequestBody) body);
    }

    /** build */
    public D7.F_2 b() {
        return new D7.F_2(real.build());
    }
}
