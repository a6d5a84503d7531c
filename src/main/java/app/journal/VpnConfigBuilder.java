package app.journal;

import android.util.Log;

import app.core.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The relay recipient's tunnel: the payload its tunnel starts with (the pair's VLESS config dialled
 * at the native session's loopback port, with the proofs' socks inbound), the traffic proof through
 * that inbound (egress, HTTPS, DNS and the pair's payload canary), and the keepalive's reachability
 * check (the relay mux canary). Deadlines are monotonic milliseconds (see now()).
 */
public final class VpnConfigBuilder {
    /** The keepalive's probe budget. */
    public static final int REACHABILITY_TIMEOUT_MS = 15000;
    private static final int MAX_TEXT_BYTES = 65536;
    /** The relay auth of the proof running on this thread, which its payload canary carries. */
    private static final ThreadLocal<RelayProofAuth> PROOF_AUTH = new ThreadLocal<>();

    private VpnConfigBuilder() {
    }

    /**
     * The tunnel's payload for a pair: vpnConfigJson is the recipient config's vpn_config, whose
     * relay_transport must name this pair; its server is the loopback port the native session
     * listens on. The proof's settings are its connectivity_validation, each timeout within proofMs.
     */
    public static ConnectPayload buildPayload(String vpnConfigJson, String tunnelName, int loopbackPort, String pairId,
                                              RelayProofAuth auth, int proofMs) throws JSONException, IOException {
        JSONObject source = new JSONObject(vpnConfigJson);
        JSONObject transport = source.getJSONObject("relay_transport");
        if (!pairId.equals(transport.getString("pair_id")) || loopbackPort < 1 || loopbackPort > 65535 || proofMs < 1) {
            throw new IllegalArgumentException("Relay transport does not match the pair.");
        }
        source.put("host", transport.getString("dial_host")).put("port", loopbackPort);
        ConnectPayload base = VpnConfigParser.parseVpnConfigFrom(source.toString(), tunnelName);
        ConnectivityValidation validation = AppUtils.parseNetworkConfig(source.getJSONObject("connectivity_validation"));
        validation = ConnectivityValidation.withTimeouts(validation, Math.min(validation.timeoutMs, proofMs),
                Math.min(validation.maxTotalMs, proofMs), Math.min(validation.payloadTimeoutMs, proofMs));
        // Keeps the config and the (empty) application list; takes the validation and the auth.
        return ConnectPayload.copy$default(base, null, validation, null, auth, 129);
    }

    /**
     * Proves the tunnel carries traffic: through the payload's socks inbound, the egress address
     * (which must be one of the expected ones when any are listed), then the HTTPS, DNS and payload
     * canaries (CanaryProbe 1, 0 and 2) as the validation enables them, all within its maxTotalMs.
     * The first failing step ends the proof and names it as failureStage.
     */
    public static DiagnosticConnectivityResult proveTraffic(ConnectPayload payload, String traceId) {
        ConnectivityValidation cv = payload.connectivityValidation;
        Proxy proxy = socksProxy(payload.validationSocksPort);
        long started = now();
        long deadline = started + cv.maxTotalMs;
        String stage = "egress";
        String egressIp = null;
        boolean egressMatched = false;
        Long egressMs = null;
        boolean httpsOk = false;
        Long httpsMs = null;
        boolean dnsOk = false;
        Long dnsMs = null;
        boolean payloadOk = false;
        int payloadBytes = 0;
        Long payloadMs = null;
        String errorCode = null;
        String errorMessage = null;
        try {
            long t = now();
            if (cv.egressUrl == null) {
                throw new ProofStepException("egress_unavailable", "No egress URL.");
            }
            HttpResponse egress = fetchHttpResponse(cv.egressUrl, proxy, null, remainingTimeout(deadline, cv.timeoutMs));
            egressMs = now() - t;
            requireStatus(egress.statusCode, 200, 300);
            egressIp = parseEgressIp(egress.body);
            egressMatched = egressIp != null && (cv.expectedEgressIps.isEmpty() || cv.expectedEgressIps.contains(egressIp));
            if (!egressMatched) {
                throw new ProofStepException("egress_mismatch", "Egress address " + egressIp + " is not expected.");
            }
            if (cv.httpsEnabled) {
                stage = "https";
                t = now();
                new CanaryProbe(proxy, deadline, cv, 1).a();
                httpsMs = now() - t;
                httpsOk = true;
            }
            if (cv.dnsEnabled) {
                stage = "dns";
                t = now();
                new CanaryProbe(proxy, deadline, cv, 0).a();
                dnsMs = now() - t;
                dnsOk = true;
            }
            if (cv.payloadEnabled) {
                stage = "payload";
                t = now();
                PROOF_AUTH.set(payload.relayProofAuth);
                new CanaryProbe(proxy, cv, deadline).a();
                payloadMs = now() - t;
                // The canary passes once it has counted payloadBytes, the most it reads.
                payloadBytes = cv.payloadBytes;
                payloadOk = true;
            }
            stage = null;
        } catch (Exception e) {
            errorCode = e instanceof ProofStepException ? ((ProofStepException) e).code
                    : e instanceof InterruptedIOException ? "timeout" : e instanceof IOException ? "network_error" : "invalid_response";
            errorMessage = e.getMessage();
        } finally {
            PROOF_AUTH.remove();
        }
        long totalMs = now() - started;
        Log.i("ArtXrayVpnService", "stage=relay_proof trace_id=" + traceId + " failed_step=" + stage + " error=" + errorCode);
        return new DiagnosticConnectivityResult(stage == null, stage, egressIp, egressMatched, egressMs, httpsOk, null, httpsMs,
                dnsOk, dnsMs, payloadOk, payloadBytes, payloadMs, totalMs, errorCode, errorMessage);
    }

    /** The keepalive: whether a fresh relay mux stream through the tunnel answers, within 15 s. */
    public static boolean isReachable(ConnectPayload payload) {
        try {
            new MultiFunction(0).invoke(socksProxy(payload.validationSocksPort), REACHABILITY_TIMEOUT_MS);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** A GET through the proxy: its status and body text (at most 64 KiB). */
    public static HttpResponse fetchHttpResponse(String url, Proxy proxy, String accept, int timeoutMs) throws IOException {
        Request.Builder request = new Request.Builder().url(url).header("Cache-Control", "no-store");
        if (accept != null) {
            request.header("Accept", accept);
        }
        try (Response response = client(proxy, timeoutMs).newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            byte[] bytes = body == null ? new byte[0] : readAtMost(body.byteStream(), MAX_TEXT_BYTES);
            return new HttpResponse(response.code(), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** What is left of the deadline, at most cap ms; throws once nothing is left. */
    public static int remainingTimeout(long deadline, int cap) throws InterruptedIOException {
        long left = deadline - now();
        if (left <= 0) {
            throw new InterruptedIOException("Relay proof deadline exceeded.");
        }
        return (int) Math.min(left, cap);
    }

    /**
     * The payload canary: how many bytes its URL gives through the proxy (counted up to
     * payloadBytes), with the auth headers of the proof that runs it on this thread.
     */
    public static int measureCanaryDownload(Proxy proxy, ConnectivityValidation cv, int timeoutMs) throws IOException, URISyntaxException {
        RelayProofAuth auth = PROOF_AUTH.get();
        return download(cv.payloadUrl, proxy, auth == null ? Collections.emptyMap() : auth.authHeaders(cv.payloadUrl), timeoutMs, cv.payloadBytes);
    }

    private static int download(String url, Proxy proxy, Map headers, int timeoutMs, int limit) throws IOException {
        Request.Builder request = new Request.Builder().url(url).header("Accept", "application/octet-stream")
                .header("Accept-Encoding", "identity");
        for (Object entry : headers.entrySet()) {
            Map.Entry header = (Map.Entry) entry;
            request.header((String) header.getKey(), (String) header.getValue());
        }
        try (Response response = client(proxy, timeoutMs).newCall(request.build()).execute()) {
            requireStatus(response.code(), 200, 300);
            ResponseBody body = response.body();
            if (body == null) {
                return 0;
            }
            InputStream in = body.byteStream();
            byte[] buffer = new byte[16384];
            int total = 0;
            int read;
            while (total < limit && (read = in.read(buffer, 0, Math.min(buffer.length, limit - total))) != -1) {
                total += read;
            }
            return total;
        }
    }

    private static OkHttpClient client(Proxy proxy, int timeoutMs) {
        return new OkHttpClient.Builder().proxy(proxy).followRedirects(false).retryOnConnectionFailure(false)
                .callTimeout(timeoutMs, TimeUnit.MILLISECONDS).connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
    }

    private static Proxy socksProxy(int port) {
        return new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", port));
    }

    /** The egress answer's address: its "ip=" line (a trace answer), else the whole trimmed body. */
    static String parseEgressIp(String body) {
        for (String line : body.split("\n")) {
            if (line.startsWith("ip=")) {
                return line.substring(3).trim();
            }
        }
        String ip = body.trim();
        return ip.length() >= 3 && ip.length() <= 64 && !ip.contains("\n") ? ip : null;
    }

    private static void requireStatus(int status, int from, int until) throws ProofStepException {
        if (status < from || status >= until) {
            throw new ProofStepException("http_error", "HTTP " + status + ".");
        }
    }

    private static byte[] readAtMost(InputStream in, int limit) throws IOException {
        byte[] bytes = in.readNBytes(limit + 1);
        if (bytes.length > limit) {
            throw new ProofStepException("response_too_large", "Response is too large.");
        }
        return bytes;
    }

    private static long now() {
        return System.nanoTime() / 1_000_000L;
    }

    /** A proof step that failed with its own code. */
    static final class ProofStepException extends IOException {
        final String code;

        ProofStepException(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
