/*
 * Decides what a health-check reply means for one connection attempt. The constructor fixes the
 * attempt's identity strings. classify turns a status and body into KEEP, DISCONNECT or TRANSIENT,
 * and checks that the JSON body names exactly this attempt before it trusts the active and
 * decision fields. Every parse or validation failure falls back to TRANSIENT instead of escaping.
 */
package app.journal;

import app.nativesupport.NativeSupport;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;

import org.json.JSONObject;

public final class HealthPolicy {
    public static final Set REQUIRED_KEYS = V6.B.u(new String[]{"version", "attempt_id", "client_attempt_id", "run_id", "session_id", "expires_at"});
    /**
     * ALLOWED_KEYS is built from REQUIRED_KEYS plus active and decision. classify requires a
     * body's key set to equal it, so a missing or extra key rejects the body.
     */
    public static final LinkedHashSet ALLOWED_KEYS = V6.B.o(REQUIRED_KEYS, V6.B.u(new String[]{"active", "decision"}));
    public final String url;
    public final String deviceId;
    public final String attemptHeader;
    public final String attemptId;
    public final String clientAttemptId;
    public final String runId;
    public final String sessionId;
    public final String expiresAt;

    public HealthPolicy(String url, String deviceId, String attemptHeader, String attemptId, String clientAttemptId, String runId, String sessionId, String expiresAt) {
        // Only three strings are null-checked; attemptId, sessionId and expiresAt may be null, and
        // then the matching body field never equals them, so the body is rejected.
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(clientAttemptId, "clientAttemptId");
        Intrinsics.checkNotNullParameter(runId, "runId");
        this.url = url;
        this.deviceId = deviceId;
        this.attemptHeader = attemptHeader;
        this.attemptId = attemptId;
        this.clientAttemptId = clientAttemptId;
        this.runId = runId;
        this.sessionId = sessionId;
        this.expiresAt = expiresAt;
    }

    public final HealthVerdict classify(HealthResponse response) {
        byte[] body = response.body;
        Set disconnectStatuses = V6.B.u(new Integer[]{401, 409, 422});
        int status = response.status;
        // These three statuses mean DISCONNECT whatever the body holds; a 401 with an empty body
        // still disconnects.
        if (disconnectStatuses.contains(Integer.valueOf(status))) {
            return HealthVerdict.DISCONNECT;
        }
        // Any other status, or a body over 16384 bytes, is TRANSIENT without parsing, for example
        // status 500 or a 200 carrying 20000 bytes.
        if (status != 200 || body.length > 16384) {
            return HealthVerdict.TRANSIENT;
        }
        Object result;
        try {
            JSONObject object = new JSONObject(new String(body, Charsets.UTF_8));
            Iterator<String> keys = object.keys();
            Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
            // The response must contain exactly the expected keys.
            if (!SequencesKt.toSet(SequencesKt.asSequence(keys)).equals(ALLOWED_KEYS)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            NativeSupport.getIntInRange(object, "version", 1, 1);
            if (!NativeSupport.getRequiredString(object, "attempt_id").equals(this.attemptId) || !NativeSupport.getRequiredString(object, "client_attempt_id").equals(this.clientAttemptId)
                    || !NativeSupport.getRequiredString(object, "run_id").equals(this.runId) || !NativeSupport.getRequiredString(object, "session_id").equals(this.sessionId)
                    || !NativeSupport.getRequiredString(object, "expires_at").equals(this.expiresAt)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // active must be a JSON boolean: "active": "true" as a string matches neither branch
            // and yields TRANSIENT, as does active true paired with decision disconnect.
            if (Intrinsics.areEqual(object.get("active"), Boolean.TRUE) && Intrinsics.areEqual(object.get("decision"), "keep")) {
                result = HealthVerdict.KEEP;
            } else if (Intrinsics.areEqual(object.get("active"), Boolean.FALSE) && Intrinsics.areEqual(object.get("decision"), "disconnect")) {
                result = HealthVerdict.DISCONNECT;
            } else {
                result = HealthVerdict.TRANSIENT;
            }
        } catch (Throwable e) {
            // Malformed JSON, a wrong key set, a failed version check or a mismatched id all land
            // here, so a 200 naming another attempt gives TRANSIENT, never DISCONNECT.
            result = ResultKt.createFailure(e);
        }
        HealthVerdict fallback = HealthVerdict.TRANSIENT;
        return (HealthVerdict) (result instanceof kotlin.Result.Failure ? fallback : result);
    }
}
