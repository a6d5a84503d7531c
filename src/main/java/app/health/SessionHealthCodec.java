package app.health;

import app.journal.SessionHealth;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the session_health_json extra, the form SessionHealth.toJson writes. */
public final class SessionHealthCodec {
    private SessionHealthCodec() {
    }

    /**
     * Null or blank text is no session health. Otherwise the url must be http or https, the ids and
     * token present, the interval above 0 and the grace 0 or more; anything else throws
     * IllegalArgumentException.
     */
    public static SessionHealth fromJson(String text) {
        if (text == null || text.isBlank()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            String url = json.getString("url");
            String deviceId = json.getString("device_id");
            String token = json.getString("token");
            long intervalMs = json.getLong("interval_ms");
            long failureGraceMs = json.getLong("failure_grace_ms");
            if (!(url.startsWith("https://") || url.startsWith("http://")) || deviceId.isBlank() || token.isBlank()
                    || intervalMs <= 0 || failureGraceMs < 0) {
                throw new IllegalArgumentException("Invalid session health");
            }
            return new SessionHealth(url, json.getLong("session_id"), deviceId, token, intervalMs, failureGraceMs);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid session health", e);
        }
    }
}
