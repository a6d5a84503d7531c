/*
 * Tests AppUtils.parseRelayConfig for the provider's relay configuration. good() holds the
 * required keys; the good test adds the optional heartbeat_mode and notification_locale. Each
 * refusal case changes or removes one key and expects a specific message, so the message shows
 * which check fired.
 */
package app.relay4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.relay2.RelayProviderConfig;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ProviderConfigTest {
    static JSONObject good() throws Exception {
        return new JSONObject("{api_base_url:'https://api.example.org/api',bearer_token:b,device_id:d,platform:android,device_class:tablet,"
                + "app_version:'2.14.0',app_build:214,vpn_session_id:77,server_id:42,consent_version:3,heartbeat_seconds:15,stale_seconds:60,"
                + "p2p_connect_ms:3000,max_candidates:8,stun_urls:['stun:stun.example.org:3478','stuns:stun2.example.org']}");
    }

    @Test
    public void parsesGoodConfig() throws Exception {
        // heartbeat_mode "owned_v5" turns on ownedHelperHeartbeat, while "owned_v4" is refused
        // below.
        RelayProviderConfig config = AppUtils.parseRelayConfig(good().put("heartbeat_mode", "owned_v5").put("notification_locale", "en").toString());
        assertEquals("https://api.example.org/api", config.apiBaseUrl);
        assertEquals(77L, config.vpnSessionId);
        assertEquals(42L, config.serverId);
        assertEquals(15, config.heartbeatSeconds);
        assertEquals(60, config.staleSeconds);
        // Both the stun and stuns schemes are accepted, and the list keeps its order.
        assertEquals(List.of("stun:stun.example.org:3478", "stuns:stun2.example.org"), config.stunUrls);
        assertEquals("en", config.notificationLocale);
        assertTrue(config.ownedHelperHeartbeat);
    }

    @Test
    public void refusesEachBrokenRule() throws Exception {
        // Most numeric cases are one step past a limit: heartbeat_seconds 31, stale_seconds 19,
        // p2p_connect_ms 5001, max_candidates 17, app_build 1000001. Three STUN URLs fail on count
        // where two pass.
        Object[][] cases = {
            {"extra", 1, "Relay provider configuration fields are invalid."},
            {"max_candidates", null, "Relay provider configuration fields are invalid."},
            {"heartbeat_mode", "owned_v4", "Relay heartbeat mode is invalid."},
            {"api_base_url", "https://api.example.org/v2", "Relay API base URL is invalid."},
            {"bearer_token", "a\u007fb", "Relay bearer token is invalid."},
            {"device_id", "a\tb", "Relay device id is invalid."},
            {"device_id", " ", "Relay device_id is invalid."},
            {"platform", "ios", "Relay platform is invalid."},
            {"device_class", "desktop", "Relay device class is invalid."},
            {"app_version", "2.x", "Relay app version is invalid."},
            {"notification_locale", "xx", "Relay notification locale is invalid."},
            {"stun_urls", new JSONArray("['stun:a.example.org','stun:b.example.org','stun:c.example.org']"), "Relay STUN URL count is invalid."},
            {"stun_urls", new JSONArray("['turn:a.example.org']"), "Relay STUN URL is invalid."},
            {"stun_urls", new JSONArray("['stun:a.example.org','stun:a.example.org']"), "Relay STUN URL is duplicated."},
            {"vpn_session_id", 0, "Relay vpn_session_id is invalid."},
            {"server_id", -1, "Relay server_id is invalid."},
            {"app_build", 1000001, "Relay app_build is invalid."},
            {"consent_version", 0, "Relay consent_version is invalid."},
            {"heartbeat_seconds", 31, "Relay heartbeat_seconds is invalid."},
            {"stale_seconds", 19, "Relay stale_seconds is invalid."},
            {"p2p_connect_ms", 5001, "Relay p2p_connect_ms is invalid."},
            {"max_candidates", 17, "Relay max_candidates is invalid."},
        };
        for (Object[] c : cases) {
            JSONObject json = good();
            if (c[1] == null) json.remove((String) c[0]); else json.put((String) c[0], c[1]);
            assertEquals(c[2], assertThrows(IllegalArgumentException.class, () -> AppUtils.parseRelayConfig(json.toString())).getMessage());
        }
        // The empty object would otherwise fail with the fields message. Getting the bounds
        // message instead shows that the length of the 16385-character body is checked before any
        // field.
        assertEquals("Relay provider configuration is outside bounds.",
                assertThrows(IllegalArgumentException.class, () -> AppUtils.parseRelayConfig("{}" + " ".repeat(16383))).getMessage());
    }
}
