package app.relay2

import org.json.JSONObject

/** The relay provider's status as the status file and the app read it: state, reason, byte counts. */
data class RelayNativeStatus(
    @JvmField val state: String,
    @JvmField val reason: String?,
    @JvmField val uplinkBytes: Long,
    @JvmField val downlinkBytes: Long,
) {
    /** The status file's fields: state, reason (null when none) and the two byte counts. */
    fun toJson(): JSONObject = JSONObject().put("state", state).put("reason", reason ?: JSONObject.NULL)
        .put("uplink_bytes", uplinkBytes).put("downlink_bytes", downlinkBytes)
}
