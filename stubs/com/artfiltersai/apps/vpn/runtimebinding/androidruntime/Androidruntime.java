// Stand-in: the native Go core binding (gomobile package androidruntime), which is not rebuilt.
// It works on what it is handed: checks the config and fd the way the core does and computes its
// answer from them. A Go int is a Java long here, as gomobile maps it.
package com.artfiltersai.apps.vpn.runtimebinding.androidruntime;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Androidruntime {
    private static final Pattern SHA256_HEX = Pattern.compile("^[0-9a-f]{64}$");
    private static final Pattern IP_LITERAL = Pattern.compile(
            "^((25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])$|^[0-9A-Fa-f]*:[0-9A-Fa-f:.]*$");
    private static final Pattern ENDPOINT = Pattern.compile("^(\\[[0-9A-Fa-f:.]+\\]|[^\\[\\]:/\\s]+):([0-9]{1,5})$");

    private Androidruntime() {
    }

    /** The core's controller; its loop is started by startLoop with a config and the tunnel's fd. */
    public static CoreController newCoreController(CoreCallbackHandler handler) {
        return new CoreController(handler);
    }

    /**
     * Carrier probe over the owned UDP fd: returns {"receipt": ...} bound to the lease, the gateway
     * and the carrier's local addresses, or {"error_code": ...} naming the step that failed.
     */
    public static String probeCarrierResult(String configJson, long fd) {
        try {
            JSONObject config;
            JSONArray ips;
            String lease;
            String certificate;
            try {
                config = new JSONObject(configJson);
                ips = config.getJSONArray("allowed_local_ips");
                lease = config.getString("lease_token");
                certificate = config.getString("gateway_certificate_sha256");
            } catch (Exception e) {
                return error("carrier_probe_config_failed");
            }
            if (!"artvpn-relay/1".equals(config.optString("protocol")) || lease.isBlank()
                    || !SHA256_HEX.matcher(certificate).matches() || ips.length() == 0) {
                return error("carrier_probe_config_failed");
            }
            StringBuilder bound = new StringBuilder();
            for (int i = 0; i < ips.length(); i++) {
                String ip = ips.optString(i);
                // Only literals reach the resolver, so no lookup leaves the machine.
                if (!IP_LITERAL.matcher(ip).matches()) {
                    return error("carrier_probe_config_failed");
                }
                try {
                    bound.append(InetAddress.getByName(ip).getHostAddress()).append(',');
                } catch (Exception e) {
                    return error("carrier_probe_config_failed");
                }
            }
            if (fd < 0 || fd > Integer.MAX_VALUE) {
                return error("carrier_probe_fd_failed");
            }
            Matcher endpoint = ENDPOINT.matcher(config.optString("gateway_endpoint"));
            int port = endpoint.matches() ? Integer.parseInt(endpoint.group(2)) : 0;
            if (port < 1 || port > 65535) {
                return error("carrier_probe_dial_failed");
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            String signed = String.join("\n", lease, endpoint.group(0), certificate, bound);
            String receipt = Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(digest.digest(signed.getBytes(StandardCharsets.UTF_8)));
            return new JSONObject().put("receipt", receipt).toString();
        } catch (Exception e) {
            throw new RuntimeException("carrier probe exchange: " + e.getMessage(), e);
        }
    }

    /**
     * The provider's P2P session over the two owned UDP fds: the config must name the pair, the
     * local addresses, the gateway lease and the recipient's ticket hash.
     */
    public static MobileSession newProvider(String configJson, long p2pFd, long carrierFd) throws Exception {
        JSONObject config = relayConfig(configJson, "invalid relay mobile config");
        if (!SHA256_HEX.matcher(config.optString("recipient_ticket_sha256")).matches()
                || !SHA256_HEX.matcher(config.optString("gateway_certificate_sha256")).matches()
                || config.optString("lease_token").isBlank() || config.optString("runtime_identity").isBlank()
                || !ENDPOINT.matcher(config.optString("gateway_endpoint")).matches()) {
            throw new Exception("invalid relay carrier config");
        }
        checkFd(p2pFd);
        checkFd(carrierFd);
        return new MobileSession("provider", config.getString("pair_id"), config.getJSONArray("allowed_local_ips"), config.optString("lease_token"));
    }

    /** The recipient's P2P session over its owned UDP fd; start opens its loopback port. */
    public static MobileSession newRecipient(String configJson, long fd) throws Exception {
        JSONObject config = relayConfig(configJson, "invalid relay recipient config");
        checkFd(fd);
        return new MobileSession("recipient", config.getString("pair_id"), config.getJSONArray("allowed_local_ips"), null);
    }

    private static JSONObject relayConfig(String configJson, String failure) throws Exception {
        JSONObject config;
        try {
            config = new JSONObject(configJson);
            if (!"artvpn-relay/1".equals(config.optString("protocol")) || config.getString("pair_id").isBlank()
                    || config.getJSONArray("allowed_local_ips").length() == 0) {
                throw new Exception(failure);
            }
            for (int i = 0; i < config.getJSONArray("allowed_local_ips").length(); i++) {
                if (!IP_LITERAL.matcher(config.getJSONArray("allowed_local_ips").getString(i)).matches()) {
                    throw new Exception(failure);
                }
            }
        } catch (Exception e) {
            throw new Exception(failure, e);
        }
        return config;
    }

    private static void checkFd(long fd) throws Exception {
        if (fd < 0 || fd > Integer.MAX_VALUE) {
            throw new Exception("invalid owned relay carrier udp fd");
        }
    }

    private static String error(String code) throws org.json.JSONException {
        return new JSONObject().put("error_code", code).toString();
    }
}
