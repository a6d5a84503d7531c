package app.heartbeat;

import app.journal.VpnSessionTraceRun;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads back the run marker that the trace journal writes for a run it has started. */
public final class HeartbeatInput {
    private HeartbeatInput() {
    }

    /** The run the marker text names, or null when it is not a marker's JSON. */
    public static VpnSessionTraceRun parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            return new VpnSessionTraceRun(json.getInt("pid"), json.getString("instance"), json.getString("trace"),
                    json.getInt("build"), json.getLong("started"), json.getString("source"));
        } catch (JSONException e) {
            return null;
        }
    }
}
