package app.journal;

import app.core.AppUtils;
import app.core.FontHelper;
import app.health.SessionHealthCodec;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an exact attempt's source, the server's VPN config (a VLESS REALITY server: protocol or
 * type "vless", host, port, uuid, public_key, short_id, sni or server_name, network "tcp", security
 * "reality", optional flow; or VLESS (uuid) or Trojan (password) over mKCP with TLS, network "kcp",
 * as MkcpConfigs reads it; with expires_at, connectivity_validation, auto_session_health and
 * optional session_health and network_strategy), into the payload the tunnel starts with: the Xray
 * config, whose socks inbound on a free loopback port carries the proofs, and the session's
 * settings. The allowed applications are the caller's (SwitchRunnable copies them in).
 */
public final class VpnConfigParser {
    private VpnConfigParser() {
    }

    public static ConnectPayload parseVpnConfigFrom(String source, String tunnelName) throws JSONException, IOException {
        JSONObject config = new JSONObject(source);
        // An mKCP source (VLESS or Trojan over TLS) takes MkcpConfigs' stream settings, which refuse any other.
        JSONObject kcpStream = config.optString("network", "tcp").equals("kcp") ? MkcpConfigs.toMkcpOutbound(config) : null;
        String protocol = kcpStream != null ? config.getString("protocol").toLowerCase(Locale.ROOT) : "vless";
        if (kcpStream == null && (!config.optString("protocol", config.optString("type", "")).equals("vless")
                || !config.optString("network", "tcp").equals("tcp") || !config.optString("security", "reality").equals("reality"))) {
            throw new IllegalArgumentException("Unsupported VPN config");
        }
        String host = config.getString("host");
        int port = config.getInt("port");
        String serverName = config.optString("sni", config.optString("server_name", ""));
        if (host.isBlank() || port < 1 || port > 65535 || serverName.isBlank()) {
            throw new IllegalArgumentException("Invalid VPN server");
        }
        int socksPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            socksPort = socket.getLocalPort();
        }
        JSONObject settings;
        if (protocol.equals("trojan")) {
            settings = new JSONObject().put("servers", new JSONArray().put(new JSONObject()
                    .put("address", host).put("port", port).put("password", config.getString("password"))));
        } else {
            JSONObject user = new JSONObject().put("id", config.getString("uuid")).put("encryption", "none");
            if (!config.optString("flow", "").isEmpty()) {
                user.put("flow", config.getString("flow"));
            }
            settings = new JSONObject().put("vnext", new JSONArray().put(new JSONObject()
                    .put("address", host).put("port", port).put("users", new JSONArray().put(user))));
        }
        JSONObject xray = new JSONObject()
                .put("log", new JSONObject().put("loglevel", "warning"))
                .put("inbounds", new JSONArray().put(new JSONObject().put("tag", "socks").put("protocol", "socks")
                        .put("listen", "127.0.0.1").put("port", socksPort)
                        .put("settings", new JSONObject().put("auth", "noauth").put("udp", true))))
                .put("outbounds", new JSONArray()
                        .put(new JSONObject().put("tag", "proxy").put("protocol", protocol).put("settings", settings)
                                .put("streamSettings", kcpStream != null ? kcpStream : new JSONObject().put("network", "tcp").put("security", "reality")
                                        .put("realitySettings", new JSONObject().put("serverName", serverName)
                                                .put("publicKey", config.getString("public_key")).put("shortId", config.getString("short_id"))
                                                .put("fingerprint", config.optString("fingerprint", "chrome")))))
                        .put(new JSONObject().put("tag", "direct").put("protocol", "freedom")));
        String expiresAt = config.optString("expires_at", "");
        Long expiresAtMs = expiresAt.isEmpty() ? null : Instant.parse(expiresAt).toEpochMilli();
        JSONObject health = config.optJSONObject("session_health");
        JSONObject strategy = config.optJSONObject("network_strategy");
        return new ConnectPayload(xray.toString(), tunnelName, expiresAtMs, SessionHealthCodec.fromJson(health == null ? null : health.toString()),
                FontHelper.parseDnsConfigText(strategy == null ? null : strategy.toString()), AppUtils.parseNetworkConfig(null), socksPort,
                new ArrayList(), null);
    }
}
