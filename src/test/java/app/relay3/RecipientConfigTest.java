/*
 * Tests TaggedProvider.parseRelayConfig, which turns the recipient's relay JSON into a
 * RelayRecipientConfig, and tests a native library load reported to NativeLoaderRegistry
 * listeners. good() builds a valid configuration whose expiry and deadline are set from the
 * current clock, so each call is valid when made. The refusal test edits one dotted path per case
 * and expects IllegalArgumentException.
 */
package app.relay3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.relay2.RelayRecipientConfig;
import java.util.ArrayList;
import java.util.List;
import nativeloader.NativeLoaderListener;
import nativeloader.NativeLoaderRegistry;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class RecipientConfigTest {
    /**
     * A 43-character ticket is accepted, while the 42-character one in the refusal cases is not.
     */
    static final String TICKET = "t".repeat(43);

    static JSONObject good() throws Exception {
        long now = System.currentTimeMillis();
        // org.json parses unquoted keys and single-quoted values, so only strings with punctuation
        // need quotes.
        JSONObject validation = new JSONObject("{enabled:true,https_enabled:true,dns_enabled:true,payload_enabled:true,payload_required:true,"
                + "auth_mode:relay_bearer_device_capability_headers,payload_bytes:1048576,payload_timeout_ms:5000,max_total_ms:8000,"
                + "expected_egress_ips:['203.0.113.7'],egress_url:'https://e.example.org/ip',https_url:'https://h.example.org/?q=1',dns_url:'https://d.example.org/'}")
                .put("payload_url", "https://proof.example.org/api/v3/vpn/relay/pairs/pair-1/payload-canary");
        // relay_transport repeats the top-level pair_id. The refusal cases show that "pair-2"
        // there is refused, as are a non-loopback host and a port other than 0.
        JSONObject vpn = new JSONObject("{protocol:vless,host:'127.0.0.1',port:0,network:tcp,security:reality,uuid:u,public_key:k,short_id:s,sni:'www.example.org',"
                + "relay_transport:{protocol:'artvpn-relay/1',pair_id:'pair-1',dial_host:'127.0.0.1',dial_port_source:native_loopback}}")
                .put("connectivity_validation", validation);
        return new JSONObject("{protocol:'artvpn-relay/1',role:recipient,api_base_url:'https://api.example.org/api/',proof_api_base_url:'https://proof.example.org/api',"
                + "bearer_token:b,device_id:d,platform:android,device_class:phone,app_version:'2.14.0',app_build:214,entrypoint:automatic_relay,pair_id:'pair-1',"
                + "limits:{p2p_connect_ms:3000,proof_ms:8000,total_ms:11000,bytes_per_second:1000},actual_server:{id:42,country_code:DE},"
                + "signal:{poll_ms:500,max_candidates:8,max_message_bytes:4096},stun_urls:['stun:stun.example.org:3478']}")
                .put("relay_ticket", TICKET).put("expires_at_epoch_seconds", now / 1000 + 3600).put("deadline_epoch_ms", now + 10_000).put("vpn_config", vpn);
    }

    @Test
    public void parsesGoodConfig() throws Exception {
        RelayRecipientConfig config = TaggedProvider.parseRelayConfig(good().toString());
        assertEquals("pair-1", config.pairId);
        assertEquals(42L, config.actualServerId);
        assertEquals("DE", config.actualCountryCode);
        assertEquals("automatic_relay", config.entrypoint);
        // The trailing slash given in api_base_url is dropped from the parsed value.
        assertEquals("https://api.example.org/api", config.apiBaseUrl);
        assertEquals(List.of("stun:stun.example.org:3478"), config.stunUrls);
        assertEquals(8000, config.proofMs);
        assertEquals(1048576, config.payloadBytes);
        // The payload URL must sit under proof_api_base_url on the path for this pair. The last
        // two cases change only the host or only the pair and are refused.
        assertEquals("https://proof.example.org/api/v3/vpn/relay/pairs/pair-1/payload-canary", config.payloadUrl);
    }

    // Each case: a path into the config and the value put there (null removes the key).
    @Test
    public void refusesEachBrokenRule() throws Exception {
        long now = System.currentTimeMillis();
        // Several cases sit just past the good value: p2p_connect_ms 999, proof_ms 10001, total_ms
        // 10999 (one below p2p_connect_ms plus proof_ms here), poll_ms 99, and payload_bytes
        // 1048575.
        Object[][] cases = {
            {"extra", 1}, {"signal", null}, {"entrypoint", "home"}, {"protocol", "artvpn-relay/2"}, {"role", "provider"},
            {"platform", "ios"}, {"device_class", "desktop"}, {"api_base_url", "http://api.example.org/api"},
            {"proof_api_base_url", "https://proof.example.org/api/v1"}, {"bearer_token", "a\nb"}, {"app_version", "v2"},
            {"app_build", 0}, {"pair_id", "pair/1"}, {"relay_ticket", "t".repeat(42)},
            {"limits.p2p_connect_ms", 999}, {"limits.proof_ms", 10001}, {"limits.total_ms", 10999}, {"limits.extra", 1},
            {"deadline_epoch_ms", now - 1}, {"deadline_epoch_ms", now + 60_000}, {"expires_at_epoch_seconds", now / 1000 - 1},
            {"actual_server.id", 0}, {"actual_server.country_code", "de"}, {"signal.poll_ms", 99},
            {"stun_urls", new JSONArray("['stun:a.example.org','stun:a.example.org']")}, {"stun_urls", new JSONArray("['http://a.example.org']")},
            {"vpn_config.protocol", "vmess"}, {"vpn_config.host", "10.0.0.1"}, {"vpn_config.port", 443}, {"vpn_config.network", "ws"},
            {"vpn_config.security", "tls"}, {"vpn_config.uuid", " "}, {"vpn_config.sni", ""}, {"vpn_config.relay_transport.pair_id", "pair-2"},
            {"vpn_config.connectivity_validation.dns_enabled", false}, {"vpn_config.connectivity_validation.payload_bytes", 1048575},
            {"vpn_config.connectivity_validation.max_total_ms", 9000}, {"vpn_config.connectivity_validation.expected_egress_ips", new JSONArray()},
            {"vpn_config.connectivity_validation.dns_url", "http://d.example.org/"},
            {"vpn_config.connectivity_validation.payload_url", "https://other.example.org/api/v3/vpn/relay/pairs/pair-1/payload-canary"},
            {"vpn_config.connectivity_validation.payload_url", "https://proof.example.org/api/v3/vpn/relay/pairs/pair-2/payload-canary"},
        };
        for (Object[] c : cases) {
            JSONObject root = good();
            String[] path = ((String) c[0]).split("\\.");
            JSONObject parent = root;
            // Walks every segment but the last to reach the object holding the key. A null value
            // removes the key instead of setting it.
            for (int i = 0; i < path.length - 1; i++) parent = parent.getJSONObject(path[i]);
            if (c[1] == null) parent.remove(path[path.length - 1]); else parent.put(path[path.length - 1], c[1]);
            assertThrows(c[0] + " = " + c[1], IllegalArgumentException.class, () -> TaggedProvider.parseRelayConfig(root.toString()));
        }
        // A body padded with spaces to 32769 characters must also end in IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> TaggedProvider.parseRelayConfig("{}" + " ".repeat(32767)));
    }

    @Test
    public void aLibraryLoadTellsTheListenersBeforeAndAfter() {
        List<Object> told = new ArrayList<>();
        // The listener array is a shared static, so the finally block resets it to null to keep
        // later tests from being told of their loads.
        NativeLoaderRegistry.listeners.set(new NativeLoaderListener[] {new NativeLoaderListener() {
            public void onLoadStart(String libPath, int flags) {
                told.add(libPath);
            }

            public void onLoadEnd(Throwable failure) {
                told.add(failure);
            }
        }});
        try {
            // The listener hears the path before the load is tried and then the
            // UnsatisfiedLinkError as its failure. The same error is then thrown to the caller.
            assertThrows(UnsatisfiedLinkError.class, () -> new TaggedProvider(0).loadNativeLibrary(0, "/no/such.so"));
            assertEquals("/no/such.so", told.get(0));
            assertEquals(UnsatisfiedLinkError.class, told.get(1).getClass());
        } finally {
            NativeLoaderRegistry.listeners.set(null);
        }
    }
}
