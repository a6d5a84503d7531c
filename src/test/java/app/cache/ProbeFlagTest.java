/*
 * Checks ProbeFlag.parseReceiptResponse. A well-formed probe config with descriptor 42 yields a
 * receipt, and each malformed input raises a RelayFailure whose message names the stage that
 * refused it.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.relay2.RelayFailure;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ProbeFlagTest {
    /**
     * 64 lowercase hex characters, the length of a SHA-256 digest in hex; the uppercase copy below
     * is refused.
     */
    private static final String CERT = "ab".repeat(32);

    // The probe config as RelaySessionManager.buildPreflightToken builds it.
    private static String config(String protocol, String ip, String endpoint, String cert) throws Exception {
        return new JSONObject().put("protocol", protocol).put("allowed_local_ips", new JSONArray().put(ip))
                .put("gateway_endpoint", endpoint).put("gateway_certificate_sha256", cert).put("lease_token", "lease-1").toString();
    }

    @Test
    public void probeGivesReceipt() throws Exception {
        String receipt = ProbeFlag.parseReceiptResponse(42, config("artvpn-relay/1", "10.1.2.3", "gw.test:4433", CERT));
        // 43 characters from the URL-safe base64 alphabet with no padding is the length 32 bytes
        // encode to, since 32 × 8 / 6 rounds up to 43.
        assertTrue(receipt, receipt.matches("[A-Za-z0-9_-]{43}"));
    }

    @Test
    public void eachBadProbeInputGivesItsCode() throws Exception {
        // Each row holds the descriptor, the config text and the expected message. The first four
        // rows are refused as config: not JSON, a wrong protocol, a host name where an IP belongs,
        // and an uppercase certificate. A negative descriptor is refused as fd. An endpoint with
        // no port, or a port above 65535, is refused at dial.
        Object[][] cases = {
            {42, "not json", "carrier_probe_config_failed"},
            {42, config("other/1", "10.1.2.3", "gw.test:4433", CERT), "carrier_probe_config_failed"},
            {42, config("artvpn-relay/1", "host.test", "gw.test:4433", CERT), "carrier_probe_config_failed"},
            {42, config("artvpn-relay/1", "10.1.2.3", "gw.test:4433", CERT.toUpperCase()), "carrier_probe_config_failed"},
            {-1, config("artvpn-relay/1", "10.1.2.3", "gw.test:4433", CERT), "carrier_probe_fd_failed"},
            {42, config("artvpn-relay/1", "10.1.2.3", "gw.test", CERT), "carrier_probe_dial_failed"},
            {42, config("artvpn-relay/1", "10.1.2.3", "gw.test:70000", CERT), "carrier_probe_dial_failed"},
        };
        for (Object[] c : cases) {
            try {
                ProbeFlag.parseReceiptResponse((Integer) c[0], (String) c[1]);
                // This is reached only when no failure is thrown, and the config text names the
                // row that passed.
                fail((String) c[1]);
            } catch (RelayFailure e) {
                // The public message field is compared, not getMessage().
                assertEquals(c[2], e.message);
            }
        }
    }
}
