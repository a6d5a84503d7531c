// Stand-in: the native Go core's relay session (gomobile class MobileSession), which is not
// rebuilt. It reports its state and the bytes it has carried, and is closed once. A relay session
// (Androidruntime.newProvider / newRecipient) gives its local description, takes the peer's,
// starts once both are known (a recipient then listens on a loopback port) and renews its lease.
package com.artfiltersai.apps.vpn.runtimebinding.androidruntime;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileSession {
    protected final AtomicLong bytesUp = new AtomicLong();
    protected final AtomicLong bytesDown = new AtomicLong();
    private volatile boolean closed;
    private final String role;
    private final String pairId;
    private final JSONArray localIps;
    private volatile String leaseToken;
    private volatile String remote;
    private volatile boolean started;
    private ServerSocket loopback;

    public MobileSession() {
        this(null, null, null, null);
    }

    MobileSession(String role, String pairId, JSONArray localIps, String leaseToken) {
        this.role = role;
        this.pairId = pairId;
        this.localIps = localIps;
        this.leaseToken = leaseToken;
    }

    /** This side's description: its role, the pair and its local addresses as candidates. */
    public String localSignals() {
        try {
            return new JSONObject().put("role", role).put("pair_id", pairId).put("candidates", localIps).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The peer's description; it must be the other role's, for the same pair. */
    public void addRemoteSignal(String signal) throws Exception {
        JSONObject peer = new JSONObject(signal);
        if (role == null || role.equals(peer.optString("role")) || !pairId.equals(peer.optString("pair_id"))
                || peer.optJSONArray("candidates") == null || peer.getJSONArray("candidates").length() == 0) {
            throw new Exception("relay peer signal does not match the pair");
        }
        remote = signal;
    }

    /** Connects to the peer; a recipient then listens on 127.0.0.1 for the tunnel's outbound. */
    public void start(long timeoutMs) throws Exception {
        if (closed || remote == null || timeoutMs <= 0) {
            throw new Exception("relay p2p start without peer signal");
        }
        if ("recipient".equals(role)) {
            ServerSocket server = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
            loopback = server;
            Thread accept = new Thread(() -> {
                while (!server.isClosed()) {
                    // No peer carries the traffic here: each connection is accepted and closed.
                    try (Socket client = server.accept()) {
                        client.shutdownOutput();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "relay-loopback");
            accept.setDaemon(true);
            accept.start();
        }
        started = true;
    }

    /** The recipient's loopback port once started, else 0. */
    public long loopbackPort() {
        ServerSocket server = loopback;
        return server == null ? 0 : server.getLocalPort();
    }

    /** A new carrier lease token for the running session. */
    public void renewLease(String token) {
        if (closed || token == null || token.isBlank()) {
            throw new IllegalStateException("relay lease renewal refused");
        }
        leaseToken = token;
    }

    /** {"state", "bytes_up", "bytes_down"}, as the core reports them. */
    public String statsJSON() {
        try {
            return new JSONObject().put("state", closed ? "closed" : started ? "connected" : "open")
                    .put("bytes_up", bytesUp.get()).put("bytes_down", bytesDown.get()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void close() {
        closed = true;
        ServerSocket server = loopback;
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
        }
    }
}
