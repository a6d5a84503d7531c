// Stand-in: OkHttp's OkHttpClient under an obfuscated name; built from C_2's settings into a real
// okhttp3.OkHttpClient.
package D7;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class D_2 {
    public final C_2 settings;
    /** connectionPool */
    public final A1.m_2 b;
    public final okhttp3.OkHttpClient real;

    public D_2(C_2 builder) {
        settings = builder;
        b = builder.b;
        okhttp3.OkHttpClient.Builder real = new okhttp3.OkHttpClient.Builder()
                .connectionPool(builder.b.real)
                .retryOnConnectionFailure(builder.f)
                .followRedirects(builder.h_2)
                .followSslRedirects(builder.i)
                .callTimeout(builder.x, TimeUnit.MILLISECONDS)
                .connectTimeout(builder.connectTimeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.writeTimeoutMs, TimeUnit.MILLISECONDS);
        if (builder.m != null) {
            real.proxy(builder.m);
        }
        if (builder.protocols != null) {
            List<okhttp3.Protocol> protocols = new ArrayList<>();
            for (Object protocol : builder.protocols) {
                // Every protocol other than E_2.HTTP_2 becomes HTTP_1_1 here, so
                // H2_PRIOR_KNOWLEDGE is lost, unlike OkHttp, which keeps it.
                protocols.add(protocol == E_2.HTTP_2 ? okhttp3.Protocol.HTTP_2 : okhttp3.Protocol.HTTP_1_1);
            }
            real.protocols(protocols);
        }
        this.real = real.build();
    }

    /** newBuilder */
    public C_2 a() {
        C_2 copy = new C_2();
        copy.b = settings.b;
        copy.f = settings.f;
        copy.h_2 = settings.h_2;
        copy.i = settings.i;
        copy.k = settings.k;
        copy.m = settings.m;
        copy.x = settings.x;
        copy.connectTimeoutMs = settings.connectTimeoutMs;
        copy.readTimeoutMs = settings.readTimeoutMs;
        copy.writeTimeoutMs = settings.writeTimeoutMs;
        copy.protocols = settings.protocols;
        return copy;
    }
}
