/*
 * Checks a JSON proxy config against a strict mKCP-over-TLS profile and, when every check passes,
 * builds the outbound object with fixed network, security and mask settings. toMkcpOutbound runs
 * its checks in a set order and throws IllegalArgumentException at the first failure.
 * readIntInRange and readBooleanFlag enforce JSON types for single fields.
 */
package app.journal;

import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MkcpConfigs {
    /**
     * Eight names: toMkcpOutbound type-checks wire_mode and congestion directly and passes the six
     * numeric ones through readIntInRange.
     */
    public static final Set ALLOWED_KEYS = V6.B.u(new String[]{"wire_mode", "mtu", "tti", "uplink_capacity", "downlink_capacity", "congestion", "read_buffer_size", "write_buffer_size"});

    public static final JSONObject toMkcpOutbound(JSONObject config) throws JSONException {
        Object protocol = config.opt("protocol");
        if (!(protocol instanceof String)) {
            throw new IllegalArgumentException("mKCP requires an explicit protocol field.");
        }
        // Locale.ROOT keeps the lowercasing independent of the device locale, so "VLESS" and
        // "vless" are both accepted.
        String lowerCase = ((String) protocol).toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        if (!lowerCase.equals("vless") && !lowerCase.equals("trojan")) {
            throw new IllegalArgumentException("mKCP is supported only for VLESS and Trojan.");
        }
        // Unlike protocol, network and security must match exactly and case-sensitively; an absent
        // field reads as "" and fails.
        if (!Intrinsics.areEqual(config.optString("network", ""), "kcp")) {
            throw new IllegalArgumentException("mKCP requires network=kcp.");
        }
        if (!Intrinsics.areEqual(config.optString("security", ""), "tls")) {
            throw new IllegalArgumentException("mKCP requires TLS security.");
        }
        // Insecure flags are rejected both at top level and inside tls; a flag given as a string
        // such as "false" fails in readBooleanFlag with a "must be a boolean" message.
        if (readBooleanFlag(config, "insecure")) {
            throw new IllegalArgumentException("Insecure mKCP TLS is not allowed.");
        }
        if (readBooleanFlag(config, "allow_insecure")) {
            throw new IllegalArgumentException("Insecure mKCP TLS is not allowed.");
        }
        JSONObject tls = config.optJSONObject("tls");
        if (tls != null) {
            if (readBooleanFlag(tls, "insecure")) {
                throw new IllegalArgumentException("Insecure mKCP TLS is not allowed.");
            }
            if (readBooleanFlag(tls, "allow_insecure")) {
                throw new IllegalArgumentException("Insecure mKCP TLS is not allowed.");
            }
        }
        if (lowerCase.equals("vless")) {
            // Only VLESS requires an absent or empty flow; a Trojan config's flow is not
            // inspected.
            String flow = config.optString("flow", "");
            Intrinsics.checkNotNullExpressionValue(flow, "optString(...)");
            if (flow.length() != 0) {
                throw new IllegalArgumentException("VLESS mKCP flow must be empty.");
            }
        }
        // sni wins when present; server_name is read only as the fallback.
        String rawServerName = config.optString("sni", config.optString("server_name", ""));
        Intrinsics.checkNotNullExpressionValue(rawServerName, "optString(...)");
        String serverName = s7.f_2.k0(rawServerName).toString();
        if (s7.f_2.V(serverName)) {
            throw new IllegalArgumentException("Missing mKCP SNI/server name.");
        }
        JSONObject kcpSettings = config.optJSONObject("kcp_settings");
        if (kcpSettings == null) {
            throw new IllegalArgumentException("Missing explicit kcp_settings profile.");
        }
        Iterator<String> keys = kcpSettings.keys();
        Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
        // The profile must list exactly the allowed keys, no more and no fewer.
        if (!SequencesKt.toSet(SequencesKt.asSequence(keys)).equals(ALLOWED_KEYS)) {
            throw new IllegalArgumentException("kcp_settings must contain only the complete explicit profile.");
        }
        // wire_mode must be the string original_v1; it is only validated and never copied into the
        // output.
        Object wireMode = kcpSettings.get("wire_mode");
        if (!(wireMode instanceof String) || !Intrinsics.areEqual(kcpSettings.getString("wire_mode"), "original_v1")) {
            throw new IllegalArgumentException("Unsupported mKCP wire mode.");
        }
        // Each numeric field is checked against its own bounds, and only the checked int values,
        // not the raw JSON, go into the output.
        int mtu = readIntInRange(kcpSettings, "mtu", new p7.c_2(576, 1460, 1));
        int tti = readIntInRange(kcpSettings, "tti", new p7.c_2(10, 100, 1));
        int uplinkCapacity = readIntInRange(kcpSettings, "uplink_capacity", new p7.c_2(1, 10, 1));
        int downlinkCapacity = readIntInRange(kcpSettings, "downlink_capacity", new p7.c_2(1, 10, 1));
        int readBufferSize = readIntInRange(kcpSettings, "read_buffer_size", new p7.c_2(1, 4, 1));
        int writeBufferSize = readIntInRange(kcpSettings, "write_buffer_size", new p7.c_2(1, 4, 1));
        // congestion must be a JSON boolean; the string "true" is rejected.
        Object congestion = kcpSettings.get("congestion");
        if (!(congestion instanceof Boolean)) {
            throw new IllegalArgumentException("congestion must be a boolean.");
        }
        // Output keys are renamed to camelCase, e.g. uplink_capacity becomes uplinkCapacity, and
        // allowInsecure is always written as false.
        JSONObject outbound = new JSONObject().put("network", "kcp").put("security", "tls").put("kcpSettings", new JSONObject().put("mtu", mtu).put("tti", tti).put("uplinkCapacity", uplinkCapacity).put("downlinkCapacity", downlinkCapacity).put("congestion", ((Boolean) congestion).booleanValue()).put("readBufferSize", readBufferSize).put("writeBufferSize", writeBufferSize)).put("tlsSettings", new JSONObject().put("serverName", serverName).put("allowInsecure", false));
        JSONArray udpMasks = new JSONArray();
        // finalmask.udp holds a single mkcp-legacy entry with empty settings; put returns the same
        // object, so result is outbound itself.
        JSONObject result = outbound.put("finalmask", new JSONObject().put("udp", udpMasks.put(new JSONObject().put("type", "mkcp-legacy").put("settings", new JSONObject()))));
        Intrinsics.checkNotNullExpressionValue(result, "put(...)");
        return result;
    }

    /**
     * Accepts any JSON Number whose value is finite, whole and inside int range, so 1400.0 yields
     * 1400 while 1400.5 and the string "1400" are rejected; the range test is inclusive at both
     * ends.
     */
    public static final int readIntInRange(JSONObject json, String key, p7.c_2 range) throws JSONException {
        Object value = json.get(key);
        if (!(value instanceof Number)) {
            throw new IllegalArgumentException((key + " must be an integer.").toString());
        }
        double number = ((Number) value).doubleValue();
        // Math.abs(number) <= Double.MAX_VALUE is false for NaN and both infinities, so they are
        // rejected here too.
        if (!(Math.abs(number) <= Double.MAX_VALUE) || number % 1.0d != 0.0d || number < -2.147483648E9d || number > 2.147483647E9d) {
            throw new IllegalArgumentException((key + " must be an integer.").toString());
        }
        int i = (int) number;
        if (range.a <= i && i <= range.b) {
            return i;
        }
        throw new IllegalArgumentException((key + " is outside the supported range.").toString());
    }

    public static final boolean readBooleanFlag(JSONObject json, String key) throws JSONException {
        // An absent flag counts as false; a present one must be a JSON boolean.
        if (!json.has(key)) {
            return false;
        }
        Object value = json.get(key);
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        throw new IllegalArgumentException((key + " must be a boolean.").toString());
    }
}
