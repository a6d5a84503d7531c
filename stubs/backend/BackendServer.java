// Stand-in: the backend API that the app calls, as a small HTTP server on this machine's loopback
// (JDK com.sun.net.httpserver). The start runs it and points the script's config at its url(); tests
// may run it too. Endpoints:
//   POST /v1/sessions/health  session health (Svc.fetchSessionHealth): bearer token and
//                             {"session_id", "device_id"}; 200 {"status":"active"} while the
//                             session is kept, else the status set for it (404 session_not_found).
//   POST /stand-in/session    steers it: {"session_id", "status", "delay_ms"}.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class BackendServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<Long, Integer> sessionStatus = new ConcurrentHashMap<>();
    private final Map<Long, Long> sessionDelay = new ConcurrentHashMap<>();
    /** One line per request handled: "<path> <status>", for the start to print and tests to read. */
    public final List<String> log = new CopyOnWriteArrayList<>();

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1 at a free port. */
    public static BackendServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        BackendServer backend = new BackendServer(http);
        http.createContext("/v1/sessions/health", backend::sessionHealth);
        http.createContext("/stand-in/session", backend::steer);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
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

    private void answer(HttpExchange exchange, int status, String body) throws IOException {
        log.add(exchange.getRequestURI().getPath() + " " + status);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        } finally {
            exchange.close();
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
