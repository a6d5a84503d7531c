/*
 * Carries the recipient's settings as immutable fields, and RelayRecipientClient reads its base
 * URL, bearer token, device fields, pair id, relay ticket and message limit for every call.
 * toDeviceJson builds the protocol tag and device fields, and each request body then adds its own
 * role and operation to that object.
 */
package app.relay2;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import text.RegexMatcher;

/**
 * A relay recipient's configuration, as app.relay3.TaggedProvider.parseRelayConfig validated it.
 * configKeys are the required top-level keys; entrypoint is the only optional one.
 */
public final class RelayRecipientConfig {
    public static final Set<String> configKeys = Set.of("protocol", "role", "api_base_url", "proof_api_base_url", "bearer_token", "device_id", "platform", "device_class", "app_version", "app_build", "pair_id", "relay_ticket", "limits", "expires_at_epoch_seconds", "deadline_epoch_ms", "actual_server", "signal", "stun_urls", "vpn_config");
    /**
     * Shares the provider's pattern objects, so both roles accept the same version and STUN URL
     * forms.
     */
    public static final RegexMatcher versionPattern = RelayProviderConfig.VERSION_PATTERN;
    // The parser applies it to pair_id: the relay pair id form used throughout app.relay2.
    public static final RegexMatcher pairIdPattern = new RegexMatcher("^[A-Za-z0-9-]{1,128}$");
    // ISO 3166-1 alpha-2, upper case.
    public static final RegexMatcher countryCodePattern = new RegexMatcher("^[A-Z]{2}$");
    public static final RegexMatcher stunUrlPattern = RelayProviderConfig.stunUrlPattern;

    /**
     * Every request path is appended to this as is, and the client does not follow redirects from
     * it.
     */
    public final String apiBaseUrl;
    public final String proofApiBaseUrl;
    /**
     * Sent as the Bearer value of the Authorization header on every request the client makes.
     */
    public final String bearerToken;
    public final String deviceId;
    public final String deviceClass;
    public final String appVersion;
    public final int appBuild;
    // null when the config named no entrypoint.
    public final String entrypoint;
    /**
     * Put into every request path, and compared with the pair_id in each pair state reply.
     */
    public final String pairId;
    public final String relayTicket;
    public final long expiresAtEpochSeconds;
    public final long deadlineEpochMs;
    public final long actualServerId;
    public final String actualCountryCode;
    public final int p2pConnectMs;
    public final int proofMs;
    public final int totalMs;
    public final int payloadBytes;
    public final int pollMs;
    public final int maxCandidates;
    /**
     * The upper bound, in UTF-8 bytes, on each description sent or polled; the lower bound is 1
     * byte, so a limit of 0 rejects every message.
     */
    public final int maxMessageBytes;
    public final List<String> stunUrls;
    public final String vpnConfigJson;
    public final String payloadUrl;

    public RelayRecipientConfig(String apiBaseUrl, String proofApiBaseUrl, String bearerToken, String deviceId, String deviceClass, String appVersion, int appBuild, String entrypoint, String pairId, String relayTicket, long expiresAtEpochSeconds, long deadlineEpochMs, long actualServerId, String actualCountryCode, int p2pConnectMs, int proofMs, int totalMs, int payloadBytes, int pollMs, int maxCandidates, int maxMessageBytes, List<String> stunUrls, String vpnConfigJson, String payloadUrl) {
        this.apiBaseUrl = apiBaseUrl;
        this.proofApiBaseUrl = proofApiBaseUrl;
        this.bearerToken = bearerToken;
        this.deviceId = deviceId;
        this.deviceClass = deviceClass;
        this.appVersion = appVersion;
        this.appBuild = appBuild;
        this.entrypoint = entrypoint;
        this.pairId = pairId;
        this.relayTicket = relayTicket;
        this.expiresAtEpochSeconds = expiresAtEpochSeconds;
        this.deadlineEpochMs = deadlineEpochMs;
        this.actualServerId = actualServerId;
        this.actualCountryCode = actualCountryCode;
        this.p2pConnectMs = p2pConnectMs;
        this.proofMs = proofMs;
        this.totalMs = totalMs;
        this.payloadBytes = payloadBytes;
        this.pollMs = pollMs;
        this.maxCandidates = maxCandidates;
        this.maxMessageBytes = maxMessageBytes;
        this.stunUrls = stunUrls;
        this.vpnConfigJson = vpnConfigJson;
        this.payloadUrl = payloadUrl;
    }

    /**
     * The device part that starts every recipient request body; the caller adds the rest.
     */
    public JSONObject toDeviceJson() {
        // Builds a new object on each call, so the role and operation one request adds never carry
        // over to the next; unlike the provider's version, it has no server_id or consent_version.
        try {
            return new JSONObject().put("protocol", "artvpn-relay/1").put("device_id", deviceId).put("platform", "android").put("device_class", deviceClass).put("app_version", appVersion).put("app_build", appBuild);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
