/*
 * Bundles several unrelated services behind one class, with the integer kind fixed at construction
 * picking the branch in resolve, getTopEventName and getEventName. The static helpers drain a
 * concurrent queue, log a mount item one line at a time, and parse a relay recipient
 * configuration. That parser checks each JSON field against exact key sets, fixed values, lengths
 * and numeric ranges, using getBoundedString and getIntInRange, and stops at the first failure.
 * Other instance methods copy drawables, compare two flag values, create a sorted concurrent map,
 * and surround native library loading with listener callbacks. The thirteen CONST_ instances are
 * built once in the static block, while fallbackInstance and instance are mutable static slots.
 */
package app.relay3;

import images.DrawableHandle;
import images.DrawableState;
import images.DrawableWrapper;

import app.relay2.RelayRecipientConfig;

import events.RelayException;

import app.relay4.AppUtils;
import collections.HeartbeatResult;
import collections.ListHelpers;

import kotlin.jvm.internal.Intrinsics;

import lists.StunUrlList;

import maps.CacheWriter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.facebook.react.fabric.mounting.mountitems.MountItem;
import com.google.android.gms.internal.measurement.L1_2;
import com.google.android.gms.internal.measurement.L3_2;
import com.google.android.gms.internal.measurement.M3_2;
import com.google.android.gms.internal.measurement.N3_2;
import com.google.android.gms.internal.measurement.O3_2;
import com.google.android.gms.internal.measurement.Q3_2;
import com.google.android.gms.internal.measurement.R3_2;
import com.google.android.gms.internal.measurement.T3_2;
import com.google.android.gms.internal.measurement.e3_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.k3_2;
import com.google.android.gms.internal.measurement.l3_2;
import com.google.android.gms.internal.measurement.m3_2;

import config.ProviderConfig;

import drawables.MeasurementProvider;

import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicReference;

import flags.FlagProvider;
import flags.FlagResult;
import flags.FlagSource;

import logging.Logger;

import nativeloader.NativeLoaderListener;
import nativeloader.NativeLoaderRegistry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import resources.ResourceProvider;

import sequences.SequenceUtils;

import spans.SpannableMarker;

import text.CharsetHolder;
import text.StringHelpers;
import text.TextComparator;

import v4.HttpResponse;
import v4.LoaderProvider;

public class TaggedProvider implements ResourceProvider, MeasurementProvider, RelayException, FlagProvider, CacheWriter, LoaderProvider {
    /**
     * Set once by either constructor and never changed; the ProviderConfig constructor always
     * stores 12, so those instances fall into the default branch of each switch.
     */
    public final int kind;

    public static TaggedProvider fallbackInstance;
    public static TaggedProvider instance;
    /**
     * The static block gives each CONST_ field a kind equal to its numeric suffix, so
     * CONST_20.resolve() takes case 20.
     */
    public static final TaggedProvider CONST_17;
    public static final TaggedProvider CONST_18;
    public static final TaggedProvider CONST_19;
    public static final TaggedProvider CONST_20;
    public static final TaggedProvider CONST_21;
    public static final TaggedProvider CONST_22;
    public static final TaggedProvider CONST_23;
    public static final TaggedProvider CONST_24;
    public static final TaggedProvider CONST_25;
    public static final TaggedProvider CONST_26;
    public static final TaggedProvider CONST_27;
    public static final TaggedProvider CONST_28;
    public static final TaggedProvider CONST_29;

    public TaggedProvider(int kind) {
        this.kind = kind;
    }

    /**
     * Returns null when the queue is empty at entry, or when nothing was collected. Otherwise it
     * polls until the queue reports empty and returns the list built from the drained items,
     * leaving the queue empty as seen by this thread.
     */
    public static final StunUrlList drainQueue(ConcurrentLinkedQueue queue) {
        if (queue.isEmpty()) {
            return null;
        }
        StunUrlList drained = L1_2.d();
        // A do-while is enough because the queue was just seen as non-empty; re-checking isEmpty
        // each pass also picks up items that other threads add while draining.
        do {
            Object item = queue.poll();
            // Another consumer can empty the queue between isEmpty and poll, and poll then returns
            // null; skipping it keeps nulls out of the result.
            if (item != null) {
                drained.add(item);
            }
        } while (!queue.isEmpty());
        StunUrlList built = L1_2.b(drained);
        if (!built.isEmpty()) {
            return built;
        }
        // Reached when concurrent consumers took every item first, so callers get null both for
        // "nothing queued" and for "nothing won".
        return null;
    }

    /**
     * Logs each line of the mount item's toString under the tag MountItemDispatcher, prefixed with
     * the given label. Blank lines in the middle are kept and logged.
     */
    public static final void logMountItem(MountItem mountItem, String prefix) {
        List lines = StringHelpers.split(mountItem.toString(), new String[]{"\n"});
        // Drop trailing empty lines.
        List trimmedLines = HeartbeatResult.EMPTY;
        if (!lines.isEmpty()) {
            // Walks backward from the end. When previous() returns the last non-empty line,
            // nextIndex() equals that line's index, so adding 1 gives the count to keep. Example:
            // ["a","b","",""] stops at "b" with nextIndex 1, and take(2, lines) keeps ["a","b"].
            ListIterator listIterator = lines.listIterator(lines.size());
            while (listIterator.hasPrevious()) {
                if (((String) listIterator.previous()).length() != 0) {
                    trimmedLines = ListHelpers.take(listIterator.nextIndex() + 1, lines);
                    break;
                }
            }
        }
        // If every line is empty, trimmedLines stays HeartbeatResult.EMPTY and nothing is logged.
        for (Object line : trimmedLines) {
            Logger.log("MountItemDispatcher", prefix + ": " + (String) line);
        }
    }

    /**
     * Bounds are inclusive on both ends. Example: min 1, max 16 accepts 16 and rejects 17, and min
     * equal to max forces that exact value. A missing or non-numeric key fails inside getInt with
     * JSONException before the range check runs.
     */
    public static int getIntInRange(JSONObject json, String key, int min, int max) throws JSONException {
        int value = json.getInt(key);
        if (min > value || value > max) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return value;
    }

    /**
     * Parses and strictly validates a relay recipient configuration; any violation
     * throws an IllegalArgumentException.
     */
    public static RelayRecipientConfig parseRelayConfig(String raw) {
        // Every throwable, including JSONException from org.json and URISyntaxException from
        // java.net.URI, passes through rethrow unchanged. Callers can therefore see those checked
        // exceptions without a throws clause, besides the IllegalArgumentException raised by the
        // explicit checks.
        try {
            // Read once so that the expiry and deadline checks further down compare against the
            // same instant.
            long now = System.currentTimeMillis();
            byte[] bytes = raw.getBytes(CharsetHolder.DEFAULT);
            int length = bytes.length;
            // Checks the encoded byte length, not the character count, and allows 2 to 32768 bytes
            // inclusive before any parsing. "{}" passes this step but then fails the key-set
            // check.
            if (2 > length || length >= 32769) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            JSONObject json = new JSONObject(raw);
            Iterator<String> keys = json.keys();
            Set keySet = SequenceUtils.toSet(SequenceUtils.asSequence(keys));
            Set allowedKeys = RelayRecipientConfig.configKeys;
            // The top-level keys must equal configKeys exactly, or configKeys plus "entrypoint";
            // any extra or missing key is rejected. This is the only way entrypoint becomes
            // optional.
            if (!keySet.equals(allowedKeys) && !keySet.equals(AppUtils.plus("entrypoint", allowedKeys))) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (!Intrinsics.areEqual(json.getString("protocol"), "artvpn-relay/1")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (!Intrinsics.areEqual(json.getString("role"), "recipient")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // Trailing slashes are removed before the URI checks, and the trimmed string is the
            // value stored in the result.
            String apiBaseUrl = StringHelpers.trimEnd(getBoundedString(json, "api_base_url", 512), '/');
            URI apiUri = new URI(apiBaseUrl);
            // Requires the https scheme and a non-blank host, and forbids user info, a query and a
            // fragment.
            if (!Intrinsics.areEqual(apiUri.getScheme(), "https") || apiUri.getHost() == null || StringHelpers.isBlank(apiUri.getHost()) || apiUri.getUserInfo() != null || apiUri.getQuery() != null || apiUri.getFragment() != null) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            String apiPath = apiUri.getPath();
            // After trimming trailing slashes the path must be exactly /api, so deeper paths such
            // as /api/v2 are rejected.
            if (!Intrinsics.areEqual(StringHelpers.trimEnd(apiPath, '/'), "/api")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // Same rules as the main API URL. proofUri is reused later as the origin that
            // payload_url must match.
            String proofApiBaseUrl = StringHelpers.trimEnd(getBoundedString(json, "proof_api_base_url", 512), '/');
            URI proofUri = new URI(proofApiBaseUrl);
            if (!Intrinsics.areEqual(proofUri.getScheme(), "https") || proofUri.getHost() == null || StringHelpers.isBlank(proofUri.getHost()) || proofUri.getUserInfo() != null || proofUri.getQuery() != null || proofUri.getFragment() != null) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            String proofPath = proofUri.getPath();
            if (!Intrinsics.areEqual(StringHelpers.trimEnd(proofPath, '/'), "/api")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            String bearerToken = getBoundedString(json, "bearer_token", 4096);
            // Rejects any character below space and DEL itself; characters above DEL are allowed.
            // Example: a tab or newline inside the token fails.
            for (int index = 0; index < bearerToken.length(); index++) {
                char ch = bearerToken.charAt(index);
                if (ch < ' ' || ch == '\u007f') {
                    throw new IllegalArgumentException("Failed requirement.");
                }
            }
            // Same control-character rule as the token, with at most 160 characters.
            String deviceId = getBoundedString(json, "device_id", 160);
            for (int index = 0; index < deviceId.length(); index++) {
                char ch = deviceId.charAt(index);
                if (ch < ' ' || ch == '\u007f') {
                    throw new IllegalArgumentException("Failed requirement.");
                }
            }
            if (!Intrinsics.areEqual(json.getString("platform"), "android")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            String deviceClass = getBoundedString(json, "device_class", 16);
            if (!deviceClass.equals("phone") && !deviceClass.equals("tablet")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            String appVersion = getBoundedString(json, "app_version", 32);
            if (!RelayRecipientConfig.versionPattern.matches(appVersion)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // app_build must lie between 1 and 1000000 inclusive.
            int appBuild = getIntInRange(json, "app_build", 1, 1000000);
            String entrypoint = null;
            // When absent, entrypoint stays null and is passed to the constructor as null; when
            // present it must be one of the two accepted values.
            if (json.has("entrypoint")) {
                String entrypointValue = getBoundedString(json, "entrypoint", 32);
                if (!entrypointValue.equals("home_manual_shared") && !entrypointValue.equals("automatic_relay")) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                entrypoint = entrypointValue;
            }
            String pairId = getBoundedString(json, "pair_id", 128);
            if (!RelayRecipientConfig.pairIdPattern.matches(pairId)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // getBoundedString caps the length at 43 and the next check requires exactly 43, so
            // only 43-character tickets pass.
            String relayTicket = getBoundedString(json, "relay_ticket", 43);
            if (relayTicket.length() != 43) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            JSONObject limits = json.getJSONObject("limits");
            Iterator<String> limitKeys = limits.keys();
            // The limits object must hold exactly these four keys, no more and no fewer.
            if (!SequenceUtils.toSet(SequenceUtils.asSequence(limitKeys)).equals(AppUtils.setOf(new String[]{"p2p_connect_ms", "proof_ms", "total_ms", "bytes_per_second"}))) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            int p2pConnectMs = getIntInRange(limits, "p2p_connect_ms", 1000, 5000);
            int proofMs = getIntInRange(limits, "proof_ms", 1000, 10000);
            // The lower bound is derived from the earlier limits. Example: p2p 3000 and proof 8000
            // give an accepted range of 11000 to 25000. Their largest values sum to 15000, so the
            // range is never empty.
            int totalMs = getIntInRange(limits, "total_ms", p2pConnectMs + proofMs, 25000);
            // Only range-checked; the value is not passed to the result.
            getIntInRange(limits, "bytes_per_second", 1, 1000000);
            long expiresAt = json.getLong("expires_at_epoch_seconds");
            long deadlineMs = json.getLong("deadline_epoch_ms");
            // expires_at is compared in seconds (now / 1000) and the deadline in milliseconds. The
            // deadline must be in the future and at most totalMs ahead. Example: now 1000000 and
            // totalMs 11000 accept deadlines from 1000001 to 1011000.
            if (expiresAt <= now / 1000 || deadlineMs <= now || deadlineMs - now > totalMs) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            JSONObject actualServer = json.getJSONObject("actual_server");
            Iterator<String> serverKeys = actualServer.keys();
            // actual_server must hold exactly id and country_code, and id must be positive.
            if (!SequenceUtils.toSet(SequenceUtils.asSequence(serverKeys)).equals(AppUtils.setOf(new String[]{"id", "country_code"}))) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            long serverId = actualServer.getLong("id");
            if (serverId <= 0) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // The 2-character cap runs before the pattern match.
            String countryCode = getBoundedString(actualServer, "country_code", 2);
            if (!RelayRecipientConfig.countryCodePattern.matches(countryCode)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            JSONObject signal = json.getJSONObject("signal");
            Iterator<String> signalKeys = signal.keys();
            // The signal object must hold exactly these three keys. Each value is then bounded
            // separately and stored.
            if (!SequenceUtils.toSet(SequenceUtils.asSequence(signalKeys)).equals(AppUtils.setOf(new String[]{"poll_ms", "max_candidates", "max_message_bytes"}))) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            int pollMs = getIntInRange(signal, "poll_ms", 100, 2000);
            int maxCandidates = getIntInRange(signal, "max_candidates", 1, 16);
            int maxMessageBytes = getIntInRange(signal, "max_message_bytes", 1, 8192);
            JSONArray stunUrls = json.getJSONArray("stun_urls");
            // Allows zero, one or two STUN URLs; an empty array is accepted.
            if (stunUrls.length() > 2) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            StunUrlList stunUrlBuilder = L1_2.d();
            int stunCount = stunUrls.length();
            for (int index = 0; index < stunCount; index++) {
                String stunUrl = stunUrls.getString(index);
                // Each URL must match the pattern, and a repeat is rejected by checking the list
                // built so far.
                if (!RelayRecipientConfig.stunUrlPattern.matches(stunUrl) || stunUrlBuilder.contains(stunUrl)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                stunUrlBuilder.add(stunUrl);
            }
            StunUrlList stunUrlList = L1_2.b(stunUrlBuilder);
            JSONObject vpnConfig = json.getJSONObject("vpn_config");
            // Reads "protocol" and falls back to "type" when it is absent, so either key may carry
            // the value. When both are present, "protocol" wins.
            if (!Intrinsics.areEqual(vpnConfig.optString("protocol", vpnConfig.optString("type", "")), "vless")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // The host must be the fixed loopback literal and the port must be exactly 0.
            if (!Intrinsics.areEqual(vpnConfig.getString("host"), "127.0.0.1") || vpnConfig.getInt("port") != 0) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // Absent network and security keys take the accepted default, so only a present,
            // different value fails.
            if (!Intrinsics.areEqual(vpnConfig.optString("network", "tcp"), "tcp")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (!Intrinsics.areEqual(vpnConfig.optString("security", "reality"), "reality")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // Each of the three keys must be non-blank and at most 512 characters. Their values
            // are kept only inside vpnConfig.toString() passed to the result.
            Iterator<String> requiredKeys = L1_2.k(new String[]{"uuid", "public_key", "short_id"}).iterator();
            while (requiredKeys.hasNext()) {
                getBoundedString(vpnConfig, requiredKeys.next(), 512);
            }
            // Uses sni, falling back to server_name. If both are missing the empty default is
            // blank and the config is rejected.
            String serverName = vpnConfig.optString("sni", vpnConfig.optString("server_name", ""));
            if (StringHelpers.isBlank(serverName)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            JSONObject relayTransport = vpnConfig.getJSONObject("relay_transport");
            Iterator<String> transportKeys = relayTransport.keys();
            // relay_transport must hold exactly these four keys. Its pair_id must equal the
            // top-level pairId, which ties the transport to this pair.
            if (!SequenceUtils.toSet(SequenceUtils.asSequence(transportKeys)).equals(AppUtils.setOf(new String[]{"protocol", "pair_id", "dial_host", "dial_port_source"}))) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (!Intrinsics.areEqual(relayTransport.getString("protocol"), "artvpn-relay/1") || !Intrinsics.areEqual(relayTransport.getString("pair_id"), pairId) || !Intrinsics.areEqual(relayTransport.getString("dial_host"), "127.0.0.1") || !Intrinsics.areEqual(relayTransport.getString("dial_port_source"), "native_loopback")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            JSONObject validation = vpnConfig.getJSONObject("connectivity_validation");
            // getBoolean throws JSONException when a flag is missing; each listed flag must be
            // true.
            if (!validation.getBoolean("enabled")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (!validation.getBoolean("https_enabled") || !validation.getBoolean("dns_enabled")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (!validation.getBoolean("payload_enabled") || !validation.getBoolean("payload_required")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (!Intrinsics.areEqual(validation.getString("auth_mode"), "relay_bearer_device_capability_headers")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // min and max are both 1048576, so getIntInRange already forces that exact value.
            if (getIntInRange(validation, "payload_bytes", 1048576, 1048576) != 1048576) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // Both timeouts must fit their fixed range and must not exceed proofMs. Example:
            // proof_ms 5000 with payload_timeout_ms 6000 is rejected.
            if (getIntInRange(validation, "payload_timeout_ms", 1000, 10000) > proofMs) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (getIntInRange(validation, "max_total_ms", 1000, 10000) > proofMs) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            JSONArray egressIps = validation.getJSONArray("expected_egress_ips");
            int egressCount = egressIps.length();
            // Needs 1 to 8 entries, and each entry must be 3 to 64 characters long. The contents
            // are not parsed as addresses.
            if (1 > egressCount || egressCount >= 9) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            for (int index = 0; index < egressCount; index++) {
                int ipLength = egressIps.getString(index).length();
                if (3 > ipLength || ipLength >= 65) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
            }
            // These three URLs need https, a non-blank host, no user info and no fragment. Unlike
            // the API URLs, a query is allowed.
            for (String urlKey : L1_2.k(new String[]{"egress_url", "https_url", "dns_url"})) {
                String checkUrl = getBoundedString(validation, urlKey, 2048);
                URI checkUri = new URI(checkUrl);
                if (!Intrinsics.areEqual(checkUri.getScheme(), "https") || checkUri.getHost() == null || StringHelpers.isBlank(checkUri.getHost()) || checkUri.getUserInfo() != null || checkUri.getFragment() != null) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
            }
            String payloadUrl = getBoundedString(validation, "payload_url", 2048);
            URI payloadUri = new URI(payloadUrl);
            String expectedPayloadPath = com.margelo.nitro.iap.f_2.r("/api/v3/vpn/relay/pairs/", pairId, "/payload-canary");
            // The payload URL must live on the proof API origin under the pair's canary path.
            if (!Intrinsics.areEqual(payloadUri.getScheme(), "https") || !TextComparator.sameText(proofUri.getScheme(), payloadUri.getScheme()) || !TextComparator.sameText(proofUri.getHost(), payloadUri.getHost()) || (proofUri.getPort() >= 0 ? proofUri.getPort() : 443) != (payloadUri.getPort() >= 0 ? payloadUri.getPort() : 443) || !Intrinsics.areEqual(payloadUri.getPath(), expectedPayloadPath) || payloadUri.getUserInfo() != null || payloadUri.getQuery() != null || payloadUri.getFragment() != null) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            JSONObject validationConfig = vpnConfig.getJSONObject("connectivity_validation");
            // validationConfig is the same object checked above, so payload_bytes is read again
            // and is always 1048576 here. payload_url is stored as the raw string, while both API
            // base URLs are stored trimmed.
            return new RelayRecipientConfig(apiBaseUrl, proofApiBaseUrl, bearerToken, deviceId, deviceClass, appVersion, appBuild, entrypoint, pairId, relayTicket, expiresAt, deadlineMs, serverId, countryCode, p2pConnectMs, proofMs, totalMs, getIntInRange(validationConfig, "payload_bytes", 1048576, 1048576), pollMs, maxCandidates, maxMessageBytes, stunUrlList, vpnConfig.toString(), validationConfig.getString("payload_url"));
        } catch (Throwable thrown) {
            // rethrow never returns; the throw keyword only satisfies the compiler's need for the
            // method to end in a throw.
            throw rethrow(thrown);
        }
    }

    /**
     * Rejects blank values and values longer than maxLength. Length is counted in UTF-16 chars,
     * unlike the byte count used for the whole input. A missing key fails in getString with
     * JSONException.
     */
    public static String getBoundedString(JSONObject json, String key, int maxLength) throws JSONException {
        String string = json.getString(key);
        if (StringHelpers.isBlank(string) || string.length() > maxLength) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return string;
    }

    static {
        CONST_17 = new TaggedProvider(17);
        CONST_18 = new TaggedProvider(18);
        CONST_19 = new TaggedProvider(19);
        CONST_20 = new TaggedProvider(20);
        CONST_21 = new TaggedProvider(21);
        CONST_22 = new TaggedProvider(22);
        CONST_23 = new TaggedProvider(23);
        CONST_24 = new TaggedProvider(24);
        CONST_25 = new TaggedProvider(25);
        CONST_26 = new TaggedProvider(26);
        CONST_27 = new TaggedProvider(27);
        CONST_28 = new TaggedProvider(28);
        CONST_29 = new TaggedProvider(29);
    }

    @Override
    public Object resolve() {
        // Each branch unboxes its stored value and boxes it again as the type that kind returns:
        // Boolean for 17, 27 and the default, String for 18, 19 and 23, Integer for 20, 24, 26 and
        // 28, and Long for 21, 22 and 25.
        switch (this.kind) {
            case 17: {
                l3_2 booleanFlags = (l3_2) k3_2.b.a.a;
                boolean booleanValue = ((Boolean) m3_2.a.b()).booleanValue();
                return Boolean.valueOf(booleanValue);
            }
            case 18: {
                List entries = HttpResponse.entries;
                e3_2.b.get();
                return (String) g3_2.e.b();
            }
            case 19: {
                List entries = HttpResponse.entries;
                e3_2.b.get();
                return (String) g3_2.n.b();
            }
            case 20: {
                List entries = HttpResponse.entries;
                e3_2.b.get();
                // The (int) cast keeps only the low 32 bits, so a Long outside the int range
                // changes value and sign.
                int intValue = (int) ((Long) g3_2.P.b()).longValue();
                return Integer.valueOf(intValue);
            }
            case 21: {
                List entries = HttpResponse.entries;
                e3_2.b.get();
                long longValue = ((Long) g3_2.h0.b()).longValue();
                return Long.valueOf(longValue);
            }
            case 22: {
                List entries = HttpResponse.entries;
                e3_2.b.get();
                long longValue = ((Long) g3_2.t0.b()).longValue();
                return Long.valueOf(longValue);
            }
            case 23: {
                List entries = HttpResponse.entries;
                O3_2.b.get();
                return (String) Q3_2.f.b();
            }
            case 24: {
                List entries = HttpResponse.entries;
                e3_2.b.get();
                int intValue = (int) ((Long) g3_2.d.b()).longValue();
                return Integer.valueOf(intValue);
            }
            case 25: {
                List entries = HttpResponse.entries;
                e3_2.b.get();
                long longValue = ((Long) g3_2.j.b()).longValue();
                return Long.valueOf(longValue);
            }
            case 26: {
                List entries = HttpResponse.entries;
                e3_2.b.get();
                int intValue = (int) ((Long) g3_2.w.b()).longValue();
                return Integer.valueOf(intValue);
            }
            case 27: {
                List entries = HttpResponse.entries;
                M3_2 measurementFlags = (M3_2) L3_2.b.a.a;
                boolean booleanValue = ((Boolean) N3_2.a.b()).booleanValue();
                return Boolean.valueOf(booleanValue);
            }
            case 28: {
                List entries = HttpResponse.entries;
                e3_2.b.get();
                int intValue = (int) ((Long) g3_2.m0.b()).longValue();
                return Integer.valueOf(intValue);
            }
            // Covers 29 and any other kind, including 12 from the ProviderConfig constructor.
            default: {
                List entries = HttpResponse.entries;
                R3_2.b.get();
                boolean booleanValue = ((Boolean) T3_2.d.b()).booleanValue();
                return Boolean.valueOf(booleanValue);
            }
        }
    }

    @Override
    public Drawable createDrawable(DrawableHandle drawableHandle) {
        DrawableWrapper drawableWrapper = drawableHandle instanceof DrawableWrapper ? (DrawableWrapper) drawableHandle : null;
        if (drawableWrapper == null) {
            return null;
        }
        Drawable drawable = ((DrawableState) drawableWrapper).drawable;
        if (drawable == null) {
            return null;
        }
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState != null) {
            return constantState.newDrawable();
        }
        return null;
    }

    @Override
    public boolean isDrawableInstance(DrawableHandle drawableHandle) {
        return drawableHandle instanceof DrawableWrapper;
    }

    @Override
    public FlagResult computeFlags(Context context, String name, FlagSource flagSource) {
        FlagResult flagResult = new FlagResult();
        flagResult.primary = flagSource.primaryValue(context, name);
        flagResult.secondary = flagSource.secondaryValue(context, name, true);
        int primary = flagResult.primary;
        if (primary == 0 && flagResult.secondary == 0) {
            flagResult.selection = 0;
        } else {
            flagResult.selection = primary < flagResult.secondary ? 1 : -1;
        }
        return flagResult;
    }

    @Override
    public String getTopEventName() {
        switch (this.kind) {
            case 1:
                return "topDidAppear";
            default:
                return "topDidDisappear";
        }
    }

    @Override
    public String getEventName() {
        switch (this.kind) {
            case 1:
                return "onDidAppear";
            default:
                return "onDidDisappear";
        }
    }

    public boolean isSpannable(CharSequence charSequence) {
        return charSequence instanceof SpannableMarker;
    }

    @Override
    public Object newConcurrentMap() {
        return new ConcurrentSkipListMap<>();
    }

    /**
     * Reads the listener array once before loading and again afterward, so a listener registered
     * mid-load gets onLoadEnd without onLoadStart. On success onLoadEnd receives null; on failure
     * it receives the throwable, which is then rethrown.
     */
    public void loadNativeLibrary(int flags, String libPath) {
        AtomicReference listeners = NativeLoaderRegistry.listeners;
        NativeLoaderListener[] listenersBefore = (NativeLoaderListener[]) listeners.get();
        if (listenersBefore != null) {
            for (NativeLoaderListener listener : listenersBefore) {
                listener.onLoadStart(libPath, flags);
            }
        }
        Throwable failure = null;
        try {
            // Runs inside try so the finally block reports the end to listeners on both the
            // success and failure paths.
            System.load(libPath);
        } catch (Throwable th) {
            failure = th;
            throw th;
        } finally {
            NativeLoaderListener[] listenersAfter = (NativeLoaderListener[]) listeners.get();
            if (listenersAfter != null) {
                for (NativeLoaderListener listener : listenersAfter) {
                    listener.onLoadEnd(failure);
                }
            }
        }
    }

    /**
     * The argument is not read; kind is fixed at 12.
     */
    public TaggedProvider(ProviderConfig providerConfig) {
        this.kind = 12;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw rethrow(x).
        throw (T) thrown;
    }
}
