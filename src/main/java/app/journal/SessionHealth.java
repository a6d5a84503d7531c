/*
 * Immutable value holding a health-check endpoint with its session, device and token details and
 * two timing values in milliseconds. toJson writes all six fields under snake_case keys. equals
 * and hashCode both read the same six fields.
 */
package app.journal;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class SessionHealth {
    public final String url;
    public final long sessionId;
    public final String deviceId;
    public final String token;
    public final long intervalMs;
    public final long failureGraceMs;

    public SessionHealth(String url, long sessionId, String deviceId, String token, long intervalMs, long failureGraceMs) {
        // The three strings are rejected if null; the three longs need no check, and any value,
        // zero or negative included, is stored.
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(token, "token");
        this.url = url;
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.token = token;
        this.intervalMs = intervalMs;
        this.failureGraceMs = failureGraceMs;
    }

    public final JSONObject toJson() {
        try {
            // The keys are url, session_id, device_id, token, interval_ms and failure_grace_ms;
            // each put returns the same object, so put ends up holding every field.
            JSONObject put = new JSONObject().put("url", this.url).put("session_id", this.sessionId).put("device_id", this.deviceId).put("token", this.token).put("interval_ms", this.intervalMs).put("failure_grace_ms", this.failureGraceMs);
            Intrinsics.checkNotNullExpressionValue(put, "put(...)");
            return put;
        } catch (Throwable undeclared) {
            // Any throwable raised while building the object passes out unchanged through rethrow.
            throw rethrow(undeclared);
        }
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionHealth)) {
            return false;
        }
        SessionHealth sessionHealth = (SessionHealth) other;
        // Strings are compared with the null-safe areEqual and longs with !=; a single differing
        // field, such as intervalMs 5000 against 6000, makes the two instances unequal.
        if (!Intrinsics.areEqual(this.url, sessionHealth.url) || this.sessionId != sessionHealth.sessionId || !Intrinsics.areEqual(this.deviceId, sessionHealth.deviceId) || !Intrinsics.areEqual(this.token, sessionHealth.token) || this.intervalMs != sessionHealth.intervalMs || this.failureGraceMs != sessionHealth.failureGraceMs) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds url, sessionId, deviceId, token and intervalMs through helper calls with
        // multiplier 31, then adds Long.hashCode of failureGraceMs.
        return Long.hashCode(this.failureGraceMs) + h0.a_2.j(this.intervalMs, com.margelo.nitro.iap.f_2.b(com.margelo.nitro.iap.f_2.b(h0.a_2.j(this.sessionId, this.url.hashCode() * 31, 31), 31, this.deviceId), 31, this.token), 31);
    }

    public String toString() {
        // Fields appear in declaration order, for example SessionHealth(url=..., sessionId=7,
        // ...).
        StringBuilder sb = new StringBuilder("SessionHealth(url=");
        sb.append(this.url);
        sb.append(", sessionId=");
        sb.append(this.sessionId);
        sb.append(", deviceId=");
        sb.append(this.deviceId);
        sb.append(", token=");
        sb.append(this.token);
        sb.append(", intervalMs=");
        sb.append(this.intervalMs);
        sb.append(", failureGraceMs=");
        sb.append(this.failureGraceMs);
        sb.append(")");
        return sb.toString();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
