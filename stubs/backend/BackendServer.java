// Stand-in: the backend API that the app calls, as a small HTTP server on this machine's loopback
// (JDK com.sun.net.httpserver). The start runs it and points the script's config at its url(); tests
// may run it too. Endpoints:
//   POST /v1/sessions/health  session health (Svc.fetchSessionHealth): bearer token and
//                             {"session_id", "device_id"}; 200 {"status":"active"} while the
//                             session is kept, else the status set for it (404 session_not_found).
//   POST /stand-in/session    steers it: {"session_id", "status", "delay_ms"}.
//   POST /v3/vpn/relay/heartbeat, /v3/vpn/relay/owned-helper/heartbeat   provider heartbeat:
//                             eligible while native_connected on unmetered wifi, else the reason;
//                             a pair made by createPair is assigned to the next eligible heartbeat.
//   POST /v3/vpn/relay/pairs/{id}/signal   {"role", "operation": "send"|"poll", ...}: send stores
//                             a description for the other role ({"sequence"}); poll answers the
//                             other role's messages after "after", waiting up to "wait_ms".
//   POST /v3/vpn/relay/pairs/{id}/result   {"role", "event", "reason"}: p2p_connected, checking,
//                             proof (connected; {"expires_at"} ms) or failed (ended, its reason).
//   GET  /v3/vpn/relay/pairs/{id}          the pair's state and end_reason, as the recipient sees it.
//   POST /stand-in/relay      steers it: {"pair_id", "end_reason"} ends a pair.
//   POST /v3/vpn/relay/manual/wakes/ack   {"wake_request_id"} of a wake request issueWake made:
//                             {"acknowledged": true, "phase": "securing"}, once; 404 otherwise.
//   The relay endpoints are also served on the HTTPS side under /api (the configs' https API base
//   URLs), with GET /api/v3/vpn/relay/pairs/{id}/payload-canary: the recipient's payload canary,
//   payload(1048576) for the recipient's bearer and device headers (401 without).
// With startTls() it also serves over HTTPS (a second loopback port, a certificate it makes for
// localhost, proof.test and 127.0.0.1, trusted by this JVM as the system's part):
//   GET /proof/egress         the egress step: "ip=<the caller's address as seen here>".
//   GET /proof/https          the https step: 204.
//   GET /proof/dns-query      the DoH step (?name=N&type=A): a dns-json answer, one A record.
//   GET /proof/payload/N      the payload step: N bytes, byte i = i mod 256 (payload(N)).
//   GET /v1/attempts/health   the attempt's auto-health check: X-ArtVPN-Attempt-Health capability
//                             and X-Device-Id; 200 {identity, active:true, decision:"keep"} for a
//                             registered capability unless its status is set, 401 otherwise.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BackendServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<Long, Integer> sessionStatus = new ConcurrentHashMap<>();
    private final Map<Long, Long> sessionDelay = new ConcurrentHashMap<>();
    /** The relay heartbeats received, as sent. */
    public final List<JSONObject> relayHeartbeats = new CopyOnWriteArrayList<>();
    /** The relay result events received: "<pair> <role> <event>[ <reason>]". */
    public final List<String> relayEvents = new CopyOnWriteArrayList<>();
    private final Map<String, RelayPair> pairs = new ConcurrentHashMap<>();
    private final List<RelayPair> unassigned = new CopyOnWriteArrayList<>();
    /** The manual wake requests issued and not yet acknowledged. */
    private final Set<String> wakeRequests = ConcurrentHashMap.newKeySet();

    /** One relay pair: its tickets, state and the descriptions each side sent. */
    public static final class RelayPair {
        public final String pairId;
        public final String relayTicket;
        public final String recipientTicketSha256;
        public final String leaseToken;
        public volatile String state = "reserved";
        public volatile String endReason;
        final List<JSONObject> messages = new ArrayList<>();

        RelayPair(String pairId, String relayTicket, String recipientTicketSha256, String leaseToken) {
            this.pairId = pairId;
            this.relayTicket = relayTicket;
            this.recipientTicketSha256 = recipientTicketSha256;
            this.leaseToken = leaseToken;
        }
    }

    /** One line per request handled: "<path> <status>", for the start to print and tests to read. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    private final Map<String, JSONObject> attemptIdentity = new ConcurrentHashMap<>();
    private final Map<String, Integer> attemptStatus = new ConcurrentHashMap<>();
    private HttpsServer tls;

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1 at a free port. */
    /** Request threads that don't keep the JVM alive. */
    private static java.util.concurrent.ExecutorService daemonPool(String name) {
        return Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
    }

    public static BackendServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        BackendServer backend = new BackendServer(http);
        http.createContext("/v1/sessions/health", backend::sessionHealth);
        http.createContext("/stand-in/session", backend::steer);
        http.createContext("/v3/vpn/relay/", backend::relay);
        http.createContext("/stand-in/relay", backend::steerRelay);
        http.setExecutor(daemonPool("backend-stand-in"));
        http.start();
        return backend;
    }

    /** The base URL, e.g. http://127.0.0.1:40123, that configs are pointed at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The status the session-health endpoint answers for this session (200 unless set). */
    public void setSessionStatus(long sessionId, int status) {
        sessionStatus.put(sessionId, status);
    }

    /** A delay before the session-health answer for this session, to make callers time out. */
    public void setSessionDelay(long sessionId, long delayMs) {
        sessionDelay.put(sessionId, delayMs);
    }

    private void sessionHealth(HttpExchange exchange) throws IOException {
        int status;
        String body;
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            long sessionId = request.getLong("session_id");
            if (!"POST".equals(exchange.getRequestMethod()) || auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7
                    || request.optString("device_id").isEmpty()) {
                status = 401;
                body = new JSONObject().put("error", "unauthorized").toString();
            } else {
                Long delay = sessionDelay.get(sessionId);
                if (delay != null && delay > 0) {
                    Thread.sleep(delay);
                }
                status = sessionStatus.getOrDefault(sessionId, 200);
                JSONObject answer = status >= 200 && status < 300 ? new JSONObject().put("status", "active").put("session_id", sessionId)
                        : new JSONObject().put("error", status == 404 ? "session_not_found" : "http_" + status);
                body = answer.toString();
            }
        } catch (Exception e) {
            status = 400;
            body = "{\"error\":\"bad_request\"}";
        }
        answer(exchange, status, body);
    }

    private void steer(HttpExchange exchange) throws IOException {
        int status = 204;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            long sessionId = body.getLong("session_id");
            if (body.has("status")) {
                setSessionStatus(sessionId, body.getInt("status"));
            }
            if (body.has("delay_ms")) {
                setSessionDelay(sessionId, body.getLong("delay_ms"));
            }
        } catch (Exception e) {
            status = 400;
        }
        answer(exchange, status, status == 204 ? "" : "{\"error\":\"bad_request\"}");
    }

    /** Makes a pair that the next eligible provider heartbeat is assigned; its relay ticket is 43 characters. */
    public RelayPair createPair(String pairId) {
        String ticket = (pairId + "-ticket-" + "x".repeat(43)).substring(0, 43);
        String hash;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(ticket.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            hash = hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        RelayPair pair = new RelayPair(pairId, ticket, hash, "lease-" + pairId);
        pairs.put(pairId, pair);
        unassigned.add(pair);
        return pair;
    }

    public RelayPair pair(String pairId) {
        return pairs.get(pairId);
    }

    /** A description sent for a pair by one side (as its app's signal send does), for the other side's poll. */
    public void sendDescription(String pairId, String role, String payload) throws org.json.JSONException, InterruptedException {
        signal(pairs.get(pairId), role, new JSONObject().put("operation", "send")
                .put("message", new JSONObject().put("type", "description").put("payload", payload)));
    }

    /** Issues a manual wake request for the provider; its id is the wake token the app acknowledges. */
    public String issueWake() {
        String id = "wake_" + UUID.randomUUID().toString().replace("-", "");
        wakeRequests.add(id);
        return id;
    }

    /** Ends a pair with a reason, as the server does when the other side or a limit ends it. */
    public void endPair(String pairId, String reason) {
        RelayPair pair = pairs.get(pairId);
        if (pair != null) {
            pair.state = "ended";
            pair.endReason = reason;
        }
    }

    private void relay(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer;
        try {
            String path = exchange.getRequestURI().getPath();
            path = path.startsWith("/api/") ? path.substring(4) : path;
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
                answer(exchange, 401, "{\"error\":\"unauthorized\"}");
                return;
            }
            String[] parts = path.split("/");
            if ("GET".equals(exchange.getRequestMethod()) && parts.length == 7 && "payload-canary".equals(parts[6]) && pairs.containsKey(parts[5])) {
                payloadCanary(exchange);
                return;
            }
            if ("GET".equals(exchange.getRequestMethod())) {
                RelayPair pair = parts.length == 6 && "pairs".equals(parts[4]) ? pairs.get(parts[5]) : null;
                if (pair == null) {
                    answer(exchange, 404, "{\"error\":\"pair_not_found\"}");
                    return;
                }
                answer = new JSONObject().put("protocol", "artvpn-relay/1").put("pair_id", pair.pairId).put("role", "recipient")
                        .put("state", pair.state).put("end_reason", pair.endReason == null ? JSONObject.NULL : pair.endReason);
                answer(exchange, 200, answer.toString());
                return;
            }
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.endsWith("/heartbeat")) {
                relayHeartbeats.add(request);
                answer = heartbeatAnswer(request);
            } else if (path.equals("/v3/vpn/relay/manual/wakes/ack")) {
                boolean issued = wakeRequests.remove(request.optString("wake_request_id"));
                status = issued ? 200 : 404;
                answer = issued ? new JSONObject().put("acknowledged", true).put("phase", "securing")
                        : new JSONObject().put("error", "wake_request_not_found");
            } else if (parts.length == 7 && "pairs".equals(parts[4]) && pairs.containsKey(parts[5])) {
                RelayPair pair = pairs.get(parts[5]);
                String role = request.getString("role");
                if ("signal".equals(parts[6])) {
                    answer = signal(pair, role, request);
                } else if ("result".equals(parts[6])) {
                    String event = request.getString("event");
                    relayEvents.add(pair.pairId + " " + role + " " + event + (request.has("reason") ? " " + request.getString("reason") : ""));
                    answer = new JSONObject().put("accepted", true);
                    switch (event) {
                        case "p2p_connected":
                        case "checking":
                            pair.state = event;
                            break;
                        case "proof":
                            pair.state = "connected";
                            answer = new JSONObject().put("protocol", "artvpn-relay/1").put("pair_id", pair.pairId).put("role", role)
                                    .put("state", "connected").put("connected_at", java.time.Instant.now().toString())
                                    .put("expires_at", java.time.Instant.now().plusSeconds(3600).toString())
                                    .put("ended_at", JSONObject.NULL).put("end_reason", JSONObject.NULL);
                            break;
                        case "failed":
                            pair.state = "ended";
                            pair.endReason = request.getString("reason");
                            break;
                        default:
                            status = 400;
                    }
                } else {
                    status = 404;
                    answer = new JSONObject().put("error", "not_found");
                }
            } else {
                status = 404;
                answer = new JSONObject().put("error", "pair_not_found");
            }
        } catch (Exception e) {
            status = 400;
            answer = null;
        }
        answer(exchange, status, answer == null ? "{\"error\":\"bad_request\"}" : answer.toString());
    }

    private void payloadCanary(HttpExchange exchange) throws IOException {
        if (exchange.getRequestHeaders().getFirst("X-Device-Id") == null || !"recipient".equals(exchange.getRequestHeaders().getFirst("X-Relay-Role"))) {
            answer(exchange, 401, "{\"error\":\"unauthorized\"}");
            return;
        }
        answer(exchange, 200, "application/octet-stream", payload(1048576));
    }

    private JSONObject heartbeatAnswer(JSONObject request) throws org.json.JSONException {
        String reason = null;
        if (!request.optBoolean("native_connected")) {
            reason = "native_disconnected";
        } else if (!"wifi".equals(request.optString("network_type"))) {
            reason = "wifi_required";
        } else if (request.optBoolean("metered")) {
            reason = "metered_network";
        }
        JSONObject answer = new JSONObject().put("eligible", reason == null).put("reason", reason == null ? "eligible" : reason)
                .put("state", reason == null ? "ready" : "ineligible").put("next_heartbeat_seconds", 5);
        if (reason != null) {
            return answer;
        }
        RelayPair pair = null;
        for (RelayPair candidate : pairs.values()) {
            if (!unassigned.contains(candidate) && !"ended".equals(candidate.state)) {
                pair = candidate;
            }
        }
        if (pair == null && !unassigned.isEmpty()) {
            pair = unassigned.remove(0);
            pair.state = "signaling";
        }
        if (pair != null) {
            answer.put("state", "assigned").put("assignment", new JSONObject().put("protocol", "artvpn-relay/1").put("pair_id", pair.pairId)
                    .put("relay_ticket", pair.relayTicket).put("recipient_ticket_sha256", pair.recipientTicketSha256)
                    .put("gateway", new JSONObject().put("purpose", "carrier").put("lease_token", pair.leaseToken)
                            .put("gateway_endpoint", "127.0.0.1:" + server.getAddress().getPort())
                            .put("gateway_certificate_sha256", pair.recipientTicketSha256)
                            .put("expires_at", System.currentTimeMillis() / 1000 + 600).put("pair_id", pair.pairId)
                            .put("runtime_identity", "provider-" + pair.pairId)));
        }
        return answer;
    }

    private JSONObject signal(RelayPair pair, String role, JSONObject request) throws InterruptedException, org.json.JSONException {
        if ("send".equals(request.getString("operation"))) {
            JSONObject message = request.getJSONObject("message");
            synchronized (pair) {
                long sequence = pair.messages.size() + 1;
                pair.messages.add(new JSONObject().put("sequence", sequence).put("role", role).put("type", message.getString("type"))
                        .put("payload", message.getString("payload")));
                pair.notifyAll();
                return new JSONObject().put("sequence", sequence);
            }
        }
        long after = request.getLong("after");
        long deadline = System.currentTimeMillis() + request.optLong("wait_ms", 0);
        synchronized (pair) {
            while (true) {
                JSONArray out = new JSONArray();
                for (JSONObject message : pair.messages) {
                    if (message.getLong("sequence") > after && !role.equals(message.getString("role"))) {
                        out.put(new JSONObject().put("sequence", message.getLong("sequence")).put("type", message.getString("type"))
                                .put("payload", message.getString("payload")));
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (out.length() > 0 || left <= 0) {
                    return new JSONObject().put("messages", out);
                }
                pair.wait(left);
            }
        }
    }

    private void steerRelay(HttpExchange exchange) throws IOException {
        int status = 204;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            endPair(body.getString("pair_id"), body.getString("end_reason"));
        } catch (Exception e) {
            status = 400;
        }
        answer(exchange, status, status == 204 ? "" : "{\"error\":\"bad_request\"}");
    }

    private void answer(HttpExchange exchange, int status, String body) throws IOException {
        answer(exchange, status, "application/json", body);
    }

    private void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
        answer(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private void answer(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        log.add(exchange.getRequestURI().getPath() + " " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        } finally {
            exchange.close();
        }
    }

    /**
     * Starts the HTTPS side on another loopback port with a certificate made here (keytool) and
     * makes this JVM trust it (javax.net.ssl.trustStore): the system's part of the proof targets.
     */
    public synchronized void startTls() throws Exception {
        if (tls != null) {
            return;
        }
        File dir = java.nio.file.Files.createTempDirectory("backend-tls").toFile();
        File store = new File(dir, "backend.p12");
        // Gone when the JVM ends: the store first, then its folder.
        dir.deleteOnExit();
        store.deleteOnExit();
        String password = "stand-in";
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "2", "-dname", "CN=backend stand-in", "-ext", "SAN=dns:localhost,dns:proof.test,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", password, "-keypass", password)
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/proof/", this::proof);
        https.createContext("/v1/attempts/health", this::attemptHealth);
        https.createContext("/v1/sessions/health", this::sessionHealth);
        https.createContext("/api/v3/vpn/relay/", this::relay);
        https.setExecutor(daemonPool("backend-stand-in-tls"));
        https.start();
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", password);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // HttpsURLConnection's default context is made once per JVM: it is made anew to trust this store.
        javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext trusting = SSLContext.getInstance("TLS");
        trusting.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(trusting);
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(trusting.getSocketFactory());
        tls = https;
    }

    /** The HTTPS side's port (startTls first). */
    public int tlsPort() {
        return tls.getAddress().getPort();
    }

    /** The payload step's body for n bytes: byte i is i mod 256. */
    public static byte[] payload(int n) {
        byte[] bytes = new byte[n];
        for (int i = 0; i < n; i++) {
            bytes[i] = (byte) i;
        }
        return bytes;
    }

    /** Registers an attempt's health capability and the identity its checks echo. */
    public void registerAttempt(String capability, String attemptId, String clientAttemptId, String runId, String sessionId, String expiresAt)
            throws org.json.JSONException {
        attemptIdentity.put(capability, new JSONObject().put("version", 1).put("attempt_id", attemptId).put("client_attempt_id", clientAttemptId)
                .put("run_id", runId).put("session_id", sessionId).put("expires_at", expiresAt));
    }

    /** The status the attempt-health endpoint answers for this capability (200 unless set). */
    public void setAttemptStatus(String capability, int status) {
        attemptStatus.put(capability, status);
    }

    private void proof(HttpExchange exchange) throws IOException {
        try {
            proofTarget(exchange);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private void proofTarget(HttpExchange exchange) throws IOException, org.json.JSONException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        if (path.equals("/proof/egress")) {
            answer(exchange, 200, "text/plain", "fl=stand-in\nip=" + exchange.getRemoteAddress().getAddress().getHostAddress() + "\nh=proof.test\n");
        } else if (path.equals("/proof/https")) {
            answer(exchange, 204, "text/plain", "");
        } else if (path.equals("/proof/dns-query") && query != null && query.startsWith("name=")) {
            String name = query.substring(5).split("&")[0];
            JSONObject answer = new JSONObject().put("Status", 0).put("TC", false)
                    .put("Question", new org.json.JSONArray().put(new JSONObject().put("name", name + ".").put("type", 1)))
                    .put("Answer", new org.json.JSONArray().put(new JSONObject().put("name", name + ".").put("type", 1).put("TTL", 60)
                            .put("data", exchange.getLocalAddress().getAddress().getHostAddress())));
            answer(exchange, 200, "application/dns-json", answer.toString());
        } else if (path.startsWith("/proof/payload/")) {
            answer(exchange, 200, "application/octet-stream", payload(Integer.parseInt(path.substring("/proof/payload/".length()))));
        } else {
            answer(exchange, 404, "{\"error\":\"not_found\"}");
        }
    }

    private void attemptHealth(HttpExchange exchange) throws IOException {
        try {
            attemptHealthAnswer(exchange);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private void attemptHealthAnswer(HttpExchange exchange) throws IOException, org.json.JSONException {
        String capability = exchange.getRequestHeaders().getFirst("X-ArtVPN-Attempt-Health");
        JSONObject identity = capability == null ? null : attemptIdentity.get(capability);
        if (!"GET".equals(exchange.getRequestMethod()) || identity == null || exchange.getRequestHeaders().getFirst("X-Device-Id") == null) {
            answer(exchange, 401, "{\"error\":\"invalid_health_capability\"}");
            return;
        }
        int status = attemptStatus.getOrDefault(capability, 200);
        answer(exchange, status, status == 200 ? new JSONObject(identity.toString()).put("active", true).put("decision", "keep").toString()
                : "{\"error\":\"http_" + status + "\"}");
    }

    @Override
    public void close() {
        server.stop(0);
        if (tls != null) {
            tls.stop(0);
        }
    }
}
