/*
 * Checks journal events, which are JSON objects, against fixed allow-lists. isValidEvent requires
 * exactly the envelope keys and checks the ids, producer, event name, sequence and times. It then
 * passes each data entry to isAllowedValue and caps the serialized size. sanitize applies only the
 * per-key check to build a filtered copy. isAllowedValue picks a rule by looking the key up in the
 * tables, inRange does every numeric bounds check, and the tables are statics built at class load
 * from space-separated word lists.
 */
package app.journal;

import com.google.android.gms.internal.measurement.L1_2;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.collections.MapsKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;

import org.json.JSONObject;

public abstract class EventValidator {
    /**
     * Data keys whose values must be decimal strings matching SEQUENCE_PATTERN, not JSON numbers.
     */
    public static final Set<String> COUNTER_KEYS = splitWords("session_id generation");
    /**
     * isValidEvent requires an event's key set to equal this set exactly, so a missing or extra
     * key rejects the event.
     */
    public static final Set<String> ENVELOPE_KEYS = splitWords("event_id trace_id producer producer_instance_id sequence wall_time_ms elapsed_ms event data");
    public static final Set<String> EVENT_NAMES = splitWords("connect_requested connect_rejected plan_requested plan_received plan_failed candidate_selected fallback_selected issue_started issue_finished identity_persisted native_dispatched native_service_created native_service_destroyed permission_requested tun_preparing tun_ready core_starting core_ready core_failed native_up proof_started proof_step_started proof_step_finished proof_finished activate_started activate_finished native_promoted connected app_state_changed screen_state_changed power_state_changed network_changed reconnect_started reconnect_finished health_scheduled health_started health_finished health_retry health_grace_expired traffic_sample stop_requested native_stopped cancel_started cancel_finished cleanup_finished recovery_started recovery_finished previous_process_exit previous_run_unfinished journal_gap delivery_finished state_changed");
    /**
     * Data keys whose values must be JSON booleans.
     */
    public static final Set<String> FLAG_KEYS = splitWords("screen_interactive keyguard_locked power_save idle_mode core_running partial");
    public static final Set<String> ID_KEYS = splitWords("run_id client_attempt_id server_attempt_id lost_producer_instance_id");
    /**
     * Data keys whose values must be strings drawn from the listed set. These keys are checked
     * before every other table, so a key here never falls through to another rule.
     */
    public static final Map<String, Set<String>> FIELD_VALIDATORS = MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair("reason", splitWords("unknown user_requested user_disconnect switch_requested busy blocked unsupported network_error network_changed network_lost network_restored health_conflict invalid_health_capability invalid_health_request health_unavailable rate_limited http_error invalid_response timeout credential_expired owner_lost system_revoke service_destroy core_stopped core_failure permission_denied session_inactive grace_expired cancelled cleanup_failed storage_failed quota_exceeded rotation process_died system_reported native_start_failed proof_failed egress_timeout https_timeout doh_timeout payload_timeout exhausted")), new kotlin.Pair("result", splitWords("started ok failed skipped connected stopped keep disconnect transient retry cancelled unavailable partial unknown")), new kotlin.Pair("protocol", splitWords("vless vless_reality vless_xhttp vless_xhttp_cdn trojan vless_mkcp trojan_mkcp hysteria2")), new kotlin.Pair("phase", splitWords("unknown runtime issue persist_issued native_connect native_result persist_generation native_validate backend_activate native_promote connected cleanup idle searching connecting validating switching cancelling finalizing blocked failed")), new kotlin.Pair("mode", splitWords("auto manual")), new kotlin.Pair("network", splitWords("wifi cellular none other unknown")), new kotlin.Pair("app_state", splitWords("active background inactive unknown extension")), new kotlin.Pair("stop_source", splitWords("user auto_health session_health expiry core network service system cleanup unknown")), new kotlin.Pair("proof_step", splitWords("egress https doh payload owner delivery")), new kotlin.Pair("fingerprint", splitWords("chrome firefox safari ios android edge 360 qq random randomized")), new kotlin.Pair("transport_mode", splitWords("packet-up stream-up stream-one auto unknown")), new kotlin.Pair("source", splitWords("owned legacy public relay unknown"))});
    public static final Set<String> TEXT_KEYS = splitWords("device_model os_version core_version");
    /**
     * The character classes admit only lowercase hex digits, a version digit 1-8 and a variant
     * digit 8, 9, a or b.
     */
    public static final s7.e UUID_PATTERN = new s7.e("[0-9a-f]{8}-[0-9a-f]{4}-[1-8][0-9a-f]{3}-[89ab][0-9a-f]{3}-[0-9a-f]{12}");
    public static final s7.e TOKEN_PATTERN = new s7.e("[A-Za-z0-9.:_-]{1,255}");
    /**
     * Admits 1 to 19 digits with no leading zero, so "0" and "007" are outside it.
     */
    public static final s7.e SEQUENCE_PATTERN = new s7.e("[1-9][0-9]{0,18}");
    public static final s7.e FIELD_PATTERN = new s7.e("[A-Za-z0-9][A-Za-z0-9 ._()+-]{0,79}");
    /**
     * Inclusive bounds per numeric data key; 9007199254740991 is 2^53 - 1 and 86400000 is 24 hours
     * in milliseconds.
     */
    public static final Map<String, p7.e> RANGE_VALIDATORS = MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair("policy_revision", new p7.e(1L, 2147483647L)), new kotlin.Pair("validation_version", new p7.e(1L, 2L)), new kotlin.Pair("server_id", new p7.e(1L, 2147483647L)), new kotlin.Pair("http_status", new p7.e(0L, 599L)), new kotlin.Pair("duration_ms", new p7.e(0L, 86400000L)), new kotlin.Pair("bytes_up", new p7.e(0L, 9007199254740991L)), new kotlin.Pair("bytes_down", new p7.e(0L, 9007199254740991L)), new kotlin.Pair("next_check_ms", new p7.e(0L, 86400000L)), new kotlin.Pair("grace_ms", new p7.e(0L, 86400000L)), new kotlin.Pair("retry_count", new p7.e(0L, 10000L)), new kotlin.Pair("dropped_count", new p7.e(0L, 9007199254740991L)), new kotlin.Pair("lost_sequence_start", new p7.e(1L, 9007199254740991L)), new kotlin.Pair("lost_sequence_end", new p7.e(1L, 9007199254740991L)), new kotlin.Pair("process_exit_reason", new p7.e(0L, 100L)), new kotlin.Pair("process_exit_status", new p7.e(0L, 255L)), new kotlin.Pair("memory_kb", new p7.e(0L, 2147483647L)), new kotlin.Pair("sdk", new p7.e(24L, 100L))});

    /**
     * Accepts only a Number whose long value converts back to the same double and lies in
     * range.a..range.b inclusive. A fractional 2.5 gives long 2, and 2.0 != 2.5, so it fails; a
     * numeric string such as "5" fails at the type check.
     */
    public static final boolean inRange(Object obj, p7.e range) {
        Number number = obj instanceof Number ? (Number) obj : null;
        if (number == null) {
            return false;
        }
        long valueLong = number.longValue();
        return ((double) valueLong) == number.doubleValue() && range.a <= valueLong && valueLong <= range.b;
    }

    /**
     * Copies only the entries that isAllowedValue accepts, one key at a time. Nested objects and
     * arrays are always dropped because no rule accepts them. Unlike isValidEvent, it enforces no
     * envelope and no size limit, and any exception is rethrown unchanged through sneakyThrow.
     */
    public static final JSONObject sanitize(JSONObject object) {
        try {
            JSONObject result = new JSONObject();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.opt(key);
                if (isAllowedValue(value, key)) {
                    result.put(key, value);
                }
            }
            return result;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final Set<String> splitWords(String words) {
        return V6.j_2.a0(s7.f_2.d0(words, new char[]{' '}, 6));
    }

    /**
     * Counts encoded bytes, not chars: "é" is one char but two UTF-8 bytes.
     */
    public static final int utf8Length(String str) {
        byte[] bytes = str.getBytes(Charsets.UTF_8);
        return bytes.length;
    }

    // Keys that appear in none of the tables are rejected.
    public static final boolean isAllowedValue(Object obj, String key) {
        Map fieldValidators = EventValidator.FIELD_VALIDATORS;
        // The first table containing the key decides the rule, in the order field, range, flag,
        // id, counter, text.
        if (fieldValidators.containsKey(key)) {
            if (!(obj instanceof String)) {
                return false;
            }
            Set allowed = (Set) MapsKt.getValue(fieldValidators, key);
            return allowed.contains(obj);
        } else if (RANGE_VALIDATORS.containsKey(key)) {
            return inRange(obj, (p7.e) MapsKt.getValue(RANGE_VALIDATORS, key));
        } else if (FLAG_KEYS.contains(key)) {
            return obj instanceof Boolean;
        } else if (ID_KEYS.contains(key)) {
            return obj instanceof String && UUID_PATTERN.a((CharSequence) obj);
        } else if (COUNTER_KEYS.contains(key)) {
            return obj instanceof String && SEQUENCE_PATTERN.a((CharSequence) obj);
        } else if (TEXT_KEYS.contains(key)) {
            return obj instanceof String && FIELD_PATTERN.a((CharSequence) obj);
        }
        return false;
    }

    public static final boolean isValidEvent(JSONObject event) {
        Iterator<String> keys = event.keys();
        // Comparing key sets both rejects unknown envelope keys and guarantees every later opt
        // call finds its key.
        if (!SequencesKt.toSet(SequencesKt.asSequence(keys)).equals(ENVELOPE_KEYS)) {
            return false;
        }
        // The event, trace and producer-instance ids must each be a string matching UUID_PATTERN.
        Iterator idIterator = L1_2.k(new String[]{"event_id", "trace_id", "producer_instance_id"}).iterator();
        while (idIterator.hasNext()) {
            Object localObject = event.opt((String) idIterator.next());
            String id = localObject instanceof String ? (String) localObject : null;
            if (id == null || !UUID_PATTERN.a(id)) {
                return false;
            }
        }
        Object producer = event.opt("producer");
        // producer must be one of js, android_host or android_service.
        if (!V6.j_2.C(V6.B.u(new String[]{"js", "android_host", "android_service"}), producer)) {
            return false;
        }
        String eventName = event.optString("event");
        // sequence is a JSON number here, bounded 1 to 2^53 - 1, unlike the string counters
        // checked in data.
        if (!EVENT_NAMES.contains(eventName)
                || !inRange(event.opt("sequence"), new p7.e(1L, 9007199254740991L))) {
            return false;
        }
        // Both timestamps must be whole numbers from 0 to 2^53 - 1.
        Iterator timeIterator = L1_2.k(new String[]{"wall_time_ms", "elapsed_ms"}).iterator();
        while (timeIterator.hasNext()) {
            Object target = event.opt((String) timeIterator.next());
            if (!inRange(target, new p7.e(0L, 9007199254740991L))) {
                return false;
            }
        }
        // data must be an object; an empty object passes, since the loop then checks nothing.
        JSONObject data = event.optJSONObject("data");
        if (data == null) {
            return false;
        }
        Iterator dataIterator = SequencesKt.asSequence(data.keys()).iterator();
        while (dataIterator.hasNext()) {
            String dataKey = (String) dataIterator.next();
            if (!isAllowedValue(data.opt(dataKey), dataKey)) {
                return false;
            }
        }
        // The limit counts UTF-8 bytes of the whole serialized event, so multibyte text in data
        // uses more of the 1024 than its character length suggests.
        return utf8Length(event.toString()) <= 1024;
    }

    /**
     * Throws any Throwable, checked ones included, without wrapping, because the cast to the
     * erased T is unchecked. The RuntimeException return type only lets callers write throw
     * sneakyThrow(th).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
