package app.relay2

/** The relay provider's status as the status file and the app read it: state, reason, byte counts. */
data class RelayNativeStatus(
    @JvmField val state: String,
    @JvmField val reason: String?,
    @JvmField val uplinkBytes: Long,
    @JvmField val downlinkBytes: Long,
)
