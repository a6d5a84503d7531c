package app.relay2

/** The server's answer to a provider heartbeat. */
data class RelayHeartbeatResult(
    @JvmField val eligible: Boolean,
    @JvmField val reason: String,
    @JvmField val state: String,
    @JvmField val nextHeartbeatSeconds: Int,
    @JvmField val gateway: RelayGatewayGrant?,
    @JvmField val assignment: RelayProviderAssignment?,
)

/** A pair the server assigns to this provider, with its carrier lease. */
data class RelayProviderAssignment(
    @JvmField val pairId: String,
    @JvmField val relayTicket: String?,
    @JvmField val recipientTicketSha256: String?,
    @JvmField val gateway: RelayGatewayGrant,
    @JvmField val providerPolicy: RelayManualProviderPolicy?,
)

/** The battery floors of a manually shared provider. */
data class RelayManualProviderPolicy(
    @JvmField val version: Int,
    @JvmField val entrypoint: String,
    @JvmField val newPairBatteryMinPercent: Int,
    @JvmField val activePairBatteryMinPercent: Int,
    @JvmField val chargingBypassesBatteryFloor: Boolean,
)
