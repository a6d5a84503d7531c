/*
 * Performs one HTTP request at a time, either a size-capped proof fetch or an attempt health
 * check. Both fetch methods build a request, derive a per-call client with their timeout, and
 * register the call in activeCall under lock. A second fetch while one is registered, or any fetch
 * after close, throws instead of queuing. After each registered call, whatever the outcome, the
 * call's d() runs, the slot is freed and client.b.t() runs. close sets the closed flag and runs
 * d() on any registered call, from whichever thread calls it.
 */
package app.journal;

import com.google.android.gms.internal.measurement.L1_2;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class ProofClient {
    public final D7.D_2 client;
    /**
     * Guards closed and activeCall, which close and both fetch methods read and write together.
     */
    public final Object lock = new Object();
    /**
     * The call now being executed, or null; at most one is registered at a time.
     */
    public H7.i activeCall;
    /**
     * Set only by close and never cleared, so a closed client rejects every later fetch.
     */
    public boolean closed;

    public ProofClient() {
        D7.C_2 builder = new D7.D_2(new D7.C_2()).a();
        // The builder comes from a default client through a(); the settings below are applied and
        // the result becomes the shared client.
        builder.b = new A1.m_2(0, 1L, TimeUnit.MILLISECONDS);
        builder.h_2 = false;
        builder.i = false;
        builder.f = false;
        builder.k = null;
        this.client = new D7.D_2(builder);
    }

    /**
     * Routes traffic through a SOCKS proxy on the loopback address at port socksPort.
     */
    public ProofClient(int socksPort) {
        D7.C_2 c_2 = new D7.C_2();
        Proxy proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", socksPort));
        // Unlike the no-argument constructor, this one sets a protocol list of HTTP_1_1 and leaves
        // k untouched; C is cleared only when the proxy differs from the current one.
        if (!proxy.equals(c_2.m)) {
            c_2.C = null;
        }
        c_2.m = proxy;
        c_2.b(L1_2.j(D7.E_2.HTTP_1_1));
        c_2.b = new A1.m_2(0, 1L, TimeUnit.MILLISECONDS);
        c_2.h_2 = false;
        c_2.i = false;
        c_2.f = false;
        this.client = new D7.D_2(c_2);
    }

    public void close() {
        // closed is set under the same lock the fetches use, so any fetch that has not yet
        // registered its call sees the flag and throws.
        synchronized (this.lock) {
            this.closed = true;
            H7.i call = this.activeCall;
            if (call != null) {
                call.d();
            }
        }
        this.client.b.t();
    }

    public HealthResponse fetchProof(int timeoutMs, int maxBytes, String kind, String url) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(url, "url");
            // Both limits must be positive; a zero or negative timeoutMs or maxBytes throws
            // IllegalArgumentException before any request is built.
            if (!(timeoutMs > 0)) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            if (!(maxBytes > 0)) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            n1.b_2 requestBuilder = new n1.b_2(1);
            requestBuilder.i(url);
            requestBuilder.e("Accept-Encoding", "identity");
            requestBuilder.e("Cache-Control", "no-store");
            requestBuilder.e("Connection", "close");
            requestBuilder.e("Accept", kind.equals("doh") ? "application/dns-json" : kind.equals("payload") ? "application/octet-stream" : "*/*");
            D7.F_2 request = requestBuilder.b();
            D7.w_2 requestUrl = (D7.w_2) request.d;
            // The built URL's a flag must be true, or the request is refused before any call is
            // made.
            if (!(requestUrl.a)) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            D7.C_2 timedBuilder = this.client.a();
            long j = timeoutMs;
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            Intrinsics.checkNotNullParameter(timeUnit, "unit");
            // The one timeoutMs value is applied to four settings of a builder copied from the
            // shared client, which yields a per-call client.
            timedBuilder.x = E7.b_2.b(j, timeUnit);
            timedBuilder.a(j, timeUnit);
            timedBuilder.c(j, timeUnit);
            timedBuilder.d(j, timeUnit);
            D7.D_2 timedClient = new D7.D_2(timedBuilder);
            H7.i call = new H7.i(timedClient, request, false);
            // The call is registered only after the request and client are built, so a failure
            // while building never occupies the slot.
            synchronized (this.lock) {
                if (this.closed || this.activeCall != null) {
                    throw new IllegalStateException("Proof transport closed or busy".toString());
                }
                this.activeCall = call;
            }
            try {
                D7.K_2 response = call.f();
                HealthResponse result;
                try {
                    int status = response.e;
                    // Only 2xx is accepted here: 204 passes, while 304 or 404 throws. fetchHealth
                    // instead returns non-200 statuses to the caller.
                    if (200 > status || status >= 300) {
                        throw new IllegalStateException("Proof HTTP status".toString());
                    }
                    String encoding = response.g.f("Content-Encoding");
                    if (encoding == null) {
                        encoding = null;
                    }
                    // A missing Content-Encoding header, or identity in any letter case, passes;
                    // gzip or any other value throws.
                    if (encoding != null && !encoding.equalsIgnoreCase("identity")) {
                        throw new IllegalStateException("Check failed.".toString());
                    }
                    D7.M_2 body = response.h_2;
                    if (body == null) {
                        throw new IllegalStateException("Required value was null.".toString());
                    }
                    // If body.b() already exceeds maxBytes the call fails before reading; the loop
                    // below still enforces the cap on the bytes that actually arrive.
                    if (body.b() > maxBytes) {
                        throw new IllegalStateException("Check failed.".toString());
                    }
                    // The starting buffer is capped at 16384, so a large maxBytes does not preallocate
                    // the whole limit.
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(Math.min(maxBytes, 16384));
                    InputStream input = body.s().h0();
                    try {
                        byte[] bArr = new byte[16384];
                        while (true) {
                            // Asks for at most one byte past the remaining allowance, so an
                            // oversize body is caught without reading all of it. Example: maxBytes = 100
                            // and 100 bytes already held gives a request of 1 byte; if that byte
                            // arrives, 101 > 100 throws.
                            int read = input.read(bArr, 0, Math.min(16384, (maxBytes - byteArrayOutputStream.size()) + 1));
                            if (read == -1) {
                                break;
                            }
                            // A chunk that would push the total past maxBytes throws before it is
                            // written, so the buffer never holds more than maxBytes bytes.
                            if (byteArrayOutputStream.size() + read > maxBytes) {
                                throw new IllegalStateException("Proof body exceeds policy".toString());
                            }
                            byteArrayOutputStream.write(bArr, 0, read);
                        }
                    } catch (Throwable th) {
                        // closeFinally closes the stream while keeping the original exception,
                        // which is then rethrown; the normal path closes the stream after the
                        // loop.
                        CloseableKt.closeFinally(input, th);
                        throw th;
                    }
                    input.close();
                    byte[] bytes = byteArrayOutputStream.toByteArray();
                    Intrinsics.checkNotNullExpressionValue(bytes, "toByteArray(...)");
                    // The stored status is response.e, which the check above limits to 200 through
                    // 299.
                    result = new HealthResponse(bytes, response.e);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(response, th);
                    throw th;
                }
                response.close();
                return result;
            } finally {
                // Runs on success and on every failure after registration: d() on the call, the
                // slot cleared, then client.b.t().
                call.d();
                synchronized (this.lock) {
                    // The identity check keeps the slot from being cleared for a different call;
                    // no other code in this class sets activeCall back to null.
                    if (this.activeCall == call) {
                        this.activeCall = null;
                    }
                }
                this.client.b.t();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * timeoutMs is the timeout in milliseconds and must be from 1 to 10000 inclusive. Only status 200 has
     * its body read, up to 16384 bytes. Any other status returns an empty body with that status,
     * so classify() can still judge it.
     */
    public HealthResponse fetchHealth(HealthPolicy policy, int timeoutMs) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(policy, "policy");
            boolean z_2 = false;
            // timeoutMs must lie in 1 to 10000; 0 or 10001 throws IllegalArgumentException.
            if (1 <= timeoutMs && timeoutMs < 10001) {
                z_2 = true;
            }
            if (!z_2) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            n1.b_2 requestBuilder = new n1.b_2(1);
            requestBuilder.i(policy.url);
            requestBuilder.f("GET", null);
            // A GET with no body that carries the policy's attemptHeader and deviceId as headers.
            requestBuilder.e("X-ArtVPN-Attempt-Health", policy.attemptHeader);
            requestBuilder.e("X-Device-Id", policy.deviceId);
            requestBuilder.e("Accept", "application/json");
            requestBuilder.e("Accept-Encoding", "identity");
            requestBuilder.e("Cache-Control", "no-store");
            requestBuilder.e("Connection", "close");
            D7.F_2 request = requestBuilder.b();
            D7.w_2 requestUrl = (D7.w_2) request.d;
            if (!requestUrl.a) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            // The health URL must carry no query string.
            List querySegments = requestUrl.g;
            String query;
            // A non-null querySegments is rendered to a string, so query becomes non-null and the
            // check below throws.
            if (querySegments == null) {
                query = null;
            } else {
                StringBuilder queryBuilder = new StringBuilder();
                D7.b_2.l(querySegments, queryBuilder);
                query = queryBuilder.toString();
            }
            if (query != null) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            D7.C_2 c_2 = this.client.a();
            long j = timeoutMs;
            TimeUnit unit = TimeUnit.MILLISECONDS;
            Intrinsics.checkNotNullParameter(unit, "unit");
            c_2.x = E7.b_2.b(j, unit);
            c_2.a(j, unit);
            c_2.c(j, unit);
            c_2.d(j, unit);
            D7.D_2 timedClient = new D7.D_2(c_2);
            H7.i call = new H7.i(timedClient, request, false);
            boolean z = false;
            synchronized (this.lock) {
                // Same single-call rule as fetchProof, with the message Check failed.; a closed
                // client also fails here.
                if (this.closed || this.activeCall != null) {
                    z = true;
                }
                if (z) {
                    throw new IllegalStateException("Check failed.".toString());
                }
                this.activeCall = call;
            }
            try {
                D7.K_2 response = call.f();
                HealthResponse result;
                try {
                    int status = response.e;
                    // Only a 200 has its body read. A 401, 409, 422 or 500 returns an empty body
                    // with that status, which classify maps to DISCONNECT for the first three and
                    // TRANSIENT for the rest.
                    if (status == 200) {
                        String encoding = response.g.f("Content-Encoding");
                        if (encoding == null) {
                            encoding = null;
                        }
                        if (encoding != null && !encoding.equalsIgnoreCase("identity")) {
                            throw new IllegalStateException("Check failed.".toString());
                        }
                        D7.M_2 body = response.h_2;
                        if (body == null) {
                            throw new IllegalStateException("Required value was null.".toString());
                        }
                        // This 16384 cap matches the size limit in HealthPolicy.classify, so a
                        // body that passes here also passes that check.
                        if (body.b() > 16384L) {
                            throw new IllegalStateException("Check failed.".toString());
                        }
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        InputStream input = body.s().h0();
                        try {
                            byte[] bArr = new byte[4096];
                            while (true) {
                                // Asks for at most one byte past the 16384 cap. With 16384 bytes
                                // held the request is 1 byte, and if that byte arrives, 16385 >
                                // 16384 throws. With 4000 bytes held the request is the full 4096.
                                int read = input.read(bArr, 0, Math.min(4096, 16385 - byteArrayOutputStream.size()));
                                if (read == -1) {
                                    break;
                                }
                                if (byteArrayOutputStream.size() + read > 16384) {
                                    throw new IllegalStateException("Check failed.".toString());
                                }
                                byteArrayOutputStream.write(bArr, 0, read);
                            }
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(input, th);
                            throw th;
                        }
                        input.close();
                        byte[] bytes = byteArrayOutputStream.toByteArray();
                        Intrinsics.checkNotNullExpressionValue(bytes, "toByteArray(...)");
                        result = new HealthResponse(bytes, response.e);
                    } else {
                        // Non-200 responses skip the Content-Encoding and size checks entirely.
                        result = new HealthResponse(new byte[0], status);
                    }
                } catch (Throwable th) {
                    CloseableKt.closeFinally(response, th);
                    throw th;
                }
                response.close();
                return result;
            } finally {
                // Same cleanup as fetchProof: d() on the call, the slot freed if it still holds
                // this call, then client.b.t().
                call.d();
                synchronized (this.lock) {
                    if (this.activeCall == call) {
                        this.activeCall = null;
                    }
                }
                this.client.b.t();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown as itself whatever its
        // type; the RuntimeException return type is never produced and only lets callers write
        // throw rethrow(e).
        throw (T) thrown;
    }
}
