package app.journal;

import android.content.Intent;

import app.nativesupport.NativeSupport;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * state takes no part in equals, hashCode or the JSON form.
 */
public final class VpnTraceContext {
    public final String ownerKey;
    public final String traceId;
    public final int appBuild;
    public final J7.a_2 state;

    public VpnTraceContext(String ownerKey, String traceId, int appBuild) {
        this.ownerKey = ownerKey;
        this.traceId = traceId;
        this.appBuild = appBuild;
        this.state = new J7.a_2();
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
