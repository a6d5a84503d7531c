// Stand-in: OkHttp's RealCall under an obfuscated name; hands on to the real client's call.
package H7;

import java.io.IOException;

public final class i {
    private final okhttp3.Call real;

    public i(D7.D_2 client, D7.F_2 request, boolean forWebSocket) {
        real = client.real.newCall(request.real);
    }

    /** execute */
    public D7.K_2 f() throws IOException {
        return new D7.K_2(real.execute());
    }

    /** cancel */
    public void d() {
        real.cancel();
    }
}
