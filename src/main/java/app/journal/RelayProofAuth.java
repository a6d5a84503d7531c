/*
 * Holds the relay credentials and app identity for one pair and builds the headers for a request
 * to that pair's payload-canary URL. authHeaders returns the bearer and device headers only for an
 * https target on the API base host and port. The target must have the exact canary path and no
 * user info, query or fragment; otherwise V6.r_2.a is returned. equals, hashCode and toString
 * cover all seven fields.
 */
package app.journal;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RelayProofAuth {
    public final String apiBaseUrl;
    public final String appVersion;
    public final int appBuild;
    public final String bearerToken;
    public final String deviceClass;
    public final String deviceId;
    public final String pairId;

    public RelayProofAuth(String apiBaseUrl, String bearerToken, String deviceId, String deviceClass, String pairId, String appVersion, int appBuild) {
        this.apiBaseUrl = apiBaseUrl;
        this.bearerToken = bearerToken;
        this.deviceId = deviceId;
        this.deviceClass = deviceClass;
        this.pairId = pairId;
        this.appVersion = appVersion;
        this.appBuild = appBuild;
    }

    public final Map authHeaders(String url) throws URISyntaxException {
        Map map;
        URI baseUri = new URI(this.apiBaseUrl);
        URI targetUri = new URI(url);
        // The expected target path puts pairId between the relay pairs prefix and the
        // payload-canary suffix.
        String canaryPath = com.margelo.nitro.iap.f_2.r("/api/v3/vpn/relay/pairs/", this.pairId, "/payload-canary");
        // Both URIs must use https, the base path must give "/api" through the helper call, and
        // the two hosts must pass the helper comparison.
        if (Intrinsics.areEqual(baseUri.getScheme(), "https") && Intrinsics.areEqual(s7.f_2.l0(baseUri.getPath(), '/'), "/api") && Intrinsics.areEqual(targetUri.getScheme(), "https") && s7.m_2.E(baseUri.getHost(), targetUri.getHost())) {
            int basePort = baseUri.getPort();
            if (basePort < 0) {
                basePort = 443;
            }
            int targetPort = targetUri.getPort();
            if (targetPort < 0) {
                targetPort = 443;
            }
            // Any user info, query or fragment on the target rules it out, so the headers are
            // attached only to the exact canary path.
            if (basePort == targetPort && Intrinsics.areEqual(targetUri.getPath(), canaryPath) && targetUri.getUserInfo() == null && targetUri.getQuery() == null && targetUri.getFragment() == null) {
                // X-App-Build is the decimal text of appBuild, while the platform, capability and
                // role headers have fixed values.
                map = MapsKt.mapOf(new kotlin.Pair("Authorization", "Bearer ".concat(this.bearerToken)), new kotlin.Pair("X-Device-Id", this.deviceId), new kotlin.Pair("X-Platform", "android"), new kotlin.Pair("X-Device-Class", this.deviceClass), new kotlin.Pair("X-App-Version", this.appVersion), new kotlin.Pair("X-App-Build", String.valueOf(this.appBuild)), new kotlin.Pair("X-ArtVPN-Capabilities", "decentralized_relay_v1"), new kotlin.Pair("X-Relay-Role", "recipient"));
                return map;
            }
        }
        map = V6.r_2.a;
        return map;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelayProofAuth)) {
            return false;
        }
        RelayProofAuth that = (RelayProofAuth) other;
        // Compares all seven fields, and the strings null-safely.
        if (Intrinsics.areEqual(this.apiBaseUrl, that.apiBaseUrl) && Intrinsics.areEqual(this.bearerToken, that.bearerToken) && Intrinsics.areEqual(this.deviceId, that.deviceId) && Intrinsics.areEqual(this.deviceClass, that.deviceClass) && Intrinsics.areEqual(this.pairId, that.pairId) && Intrinsics.areEqual(this.appVersion, that.appVersion)) {
            return this.appBuild == that.appBuild;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the same seven fields that equals compares, adding appBuild last.
        return Integer.hashCode(this.appBuild) + com.margelo.nitro.iap.f_2.b(com.margelo.nitro.iap.f_2.b(com.margelo.nitro.iap.f_2.b(com.margelo.nitro.iap.f_2.b(com.margelo.nitro.iap.f_2.b(this.apiBaseUrl.hashCode() * 31, 31, this.bearerToken), 31, this.deviceId), 31, this.deviceClass), 31, this.pairId), 31, this.appVersion);
    }

    @Override
    public final String toString() {
        StringBuilder builder = com.margelo.nitro.iap.f_2.k("RelayProofAuth(apiBaseUrl=", this.apiBaseUrl, ", bearerToken=", this.bearerToken, ", deviceId=");
        com.margelo.nitro.iap.f_2.p(builder, this.deviceId, ", deviceClass=", this.deviceClass, ", pairId=");
        com.margelo.nitro.iap.f_2.p(builder, this.pairId, ", appVersion=", this.appVersion, ", appBuild=");
        return builder.append(this.appBuild).append(")").toString();
    }
}
