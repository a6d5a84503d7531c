package app.journal;

import android.content.Intent;

import app.gaps.GapTracker;
import app.nativesupport.NativeSupport;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * gapTracker takes no part in equals, hashCode or the JSON form.
 */
public final class VpnTraceContext {
    public final String ownerKey;
    public final String traceId;
    public final int appBuild;
    public final GapTracker gapTracker;

    public VpnTraceContext(String ownerKey, String traceId, int appBuild) {
        this.ownerKey = ownerKey;
        this.traceId = traceId;
        this.appBuild = appBuild;
        this.gapTracker = new GapTracker();
    }

    /**
     * Serialization failure is handed to wrapFailure and does not propagate. The intent is then
     * left without the extra.
     */
    public final void attachToIntent(Intent intent) {
        try {
            intent.putExtra("com.artfiltersai.apps.vpn.TRACE_CONTEXT", toJson());
        } catch (Throwable localThrowable) {
            NativeSupport.wrapFailure(localThrowable);
        }
    }

    /**
     * The context that attachToIntent put on the intent, or null when the intent has none or it is
     * not valid: the JSON must be toJson's, with platform "android", an owner key that the journal
     * takes, a UUID trace id and a build of 1 or more.
     */
    public static VpnTraceContext fromIntent(Intent intent) {
        String text = intent.getStringExtra("com.artfiltersai.apps.vpn.TRACE_CONTEXT");
        return text == null ? null : fromJson(text);
    }

    /**
     * The context in text, toJson's form, or null when it is not valid (see fromIntent). The
     * JavaScript hands its trace context over in this form.
     */
    public static VpnTraceContext fromJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            Object ownerKey = json.opt("owner_key");
            Object traceId = json.opt("trace_id");
            Object appBuild = json.opt("app_build");
            if (!(ownerKey instanceof String) || !EventValidator.TOKEN_PATTERN.matches((String) ownerKey)
                    || !(traceId instanceof String) || !EventValidator.UUID_PATTERN.matches((String) traceId)
                    || !"android".equals(json.opt("platform"))
                    || !EventValidator.inRange(appBuild, new p7.e(1L, Integer.MAX_VALUE))) {
                return null;
            }
            return new VpnTraceContext((String) ownerKey, (String) traceId, ((Number) appBuild).intValue());
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * platform is always "android".
     */
    public final String toJson() throws JSONException {
        String jsonStr = new JSONObject()
                .put("owner_key", ownerKey)
                .put("trace_id", traceId)
                .put("platform", "android")
                .put("app_build", appBuild)
                .toString();
        return jsonStr;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VpnTraceContext)) {
            return false;
        }
        VpnTraceContext other = (VpnTraceContext) o;
        return Objects.equals(ownerKey, other.ownerKey) && Objects.equals(traceId, other.traceId)
                && appBuild == other.appBuild;
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals. Unlike equals, it throws NullPointerException on a null
        // ownerKey or traceId.
        int result = (ownerKey.hashCode() * 31 + traceId.hashCode()) * 31;
        return Integer.hashCode(appBuild) + result;
    }

    @Override
    public final String toString() {
        return "VpnTraceContext(owner=" + ownerKey + ", trace=" + traceId + ", build=" + appBuild + ")";
    }
}
