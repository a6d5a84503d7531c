package app.relay2;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import strings.RegexMatcher;

/**
 * A relay provider's configuration, as app.relay4.AppUtils.parseRelayConfig validated it. Every key
 * of ALLOWED_KEYS is required; notification_locale and heartbeat_mode are the only optional ones.
 */
public final class RelayProviderConfig {
    public static final Set<String> ALLOWED_KEYS = Set.of("api_base_url", "bearer_token", "device_id", "platform", "device_class", "app_version", "app_build", "vpn_session_id", "server_id", "consent_version", "heartbeat_seconds", "stale_seconds", "p2p_connect_ms", "max_candidates", "stun_urls");
    // Dotted numeric versions of two to four parts, such as 2.14.0.
    public static final RegexMatcher VERSION_PATTERN = new RegexMatcher("^[0-9]{1,5}(\\.[0-9]{1,5}){1,3}$");
    // stun: or stuns: with a host name or IPv4 address and an optional port, such as stun:stun.example.org:3478.
    public static final RegexMatcher stunUrlPattern = new RegexMatcher("^stuns?:[A-Za-z0-9](?:[A-Za-z0-9.-]{0,251}[A-Za-z0-9])?(?::[0-9]{1,5})?$");
    // The languages the provider notification is written in.
    public static final Set<String> supportedLocales = Set.of("en", "es", "pt", "fr", "de", "it", "ru", "uk", "tr", "ar", "fa", "zh");

    public final String apiBaseUrl;
    public final String bearerToken;
    public final String deviceId;
    public final String deviceClass;
    public final long vpnSessionId;
    public final long serverId;
    public final String appVersion;
    public final int appBuild;
    public final int consentVersion;
    public final int heartbeatSeconds;
    public final int staleSeconds;
    public final int p2pConnectMs;
    public final int maxCandidates;
    public final List<String> stunUrls;
    // null when the config named no locale.
    public final String notificationLocale;
    // heartbeat_mode owned_v5: heartbeats go to the owned-helper endpoint.
    public final boolean ownedHelperHeartbeat;

    public RelayProviderConfig(String apiBaseUrl, String bearerToken, String deviceId, String deviceClass, long vpnSessionId, long serverId, String appVersion, int appBuild, int consentVersion, int heartbeatSeconds, int staleSeconds, int p2pConnectMs, int maxCandidates, List<String> stunUrls, String notificationLocale, boolean ownedHelperHeartbeat) {
        this.apiBaseUrl = apiBaseUrl;
        this.bearerToken = bearerToken;
        this.deviceId = deviceId;
        this.deviceClass = deviceClass;
        this.vpnSessionId = vpnSessionId;
        this.serverId = serverId;
        this.appVersion = appVersion;
        this.appBuild = appBuild;
        this.consentVersion = consentVersion;
        this.heartbeatSeconds = heartbeatSeconds;
        this.staleSeconds = staleSeconds;
        this.p2pConnectMs = p2pConnectMs;
        this.maxCandidates = maxCandidates;
        this.stunUrls = stunUrls;
        this.notificationLocale = notificationLocale;
        this.ownedHelperHeartbeat = ownedHelperHeartbeat;
    }

    /**
     * The device part that starts every provider request body; the caller adds the rest.
     */
    public JSONObject toDeviceJson() {
        try {
            return new JSONObject().put("protocol", "artvpn-relay/1").put("device_id", deviceId).put("platform", "android").put("device_class", deviceClass).put("app_version", appVersion).put("app_build", appBuild).put("server_id", serverId).put("consent_version", consentVersion);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
