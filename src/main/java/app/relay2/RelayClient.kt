/*
 * Acts as a relay provider toward a backend, sending each call as a JSON POST and checking every
 * reply strictly before returning typed results. Each public method starts from
 * config.toDeviceJson(), adds its own fields and calls postJson. postJson caps request and
 * response sizes, sets the auth and device headers, and turns a non-2xx status, an I/O error or a
 * parse error into a RelayReasonException. heartbeat can return an assignment holding a pair id
 * and relay ticket, the kind of values the pair methods take. Checks in the callers fail with
 * IllegalArgumentException or JSONException, not RelayReasonException.
 */
package app.relay2

import com.google.android.gms.internal.measurement.F1_2
import com.margelo.nitro.iap.f_2
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import org.json.JSONObject

internal class RelayClient {
	fun acknowledgeWake(
		config: RelayProviderConfig,
		wakeRequestId: String,
	) {
		// The id must be 32 to 128 characters of letters, digits, underscore or hyphen; anything
		// else fails before any network call.
		require(tokenPattern.matches(wakeRequestId))
		val body = config.toDeviceJson()
			.put("wake_request_id", wakeRequestId)
		val response = postJson(config, "/v3/vpn/relay/manual/wakes/ack", body, 3_000)
		// The ack counts as done only if the reply has acknowledged true and phase "securing"; a
		// missing key fails these checks through the defaults false and "".
		require(response.optBoolean("acknowledged", false))
		require(response.optString("phase") == "securing")
	}

	fun heartbeat(
		config: RelayProviderConfig,
		request: RelayHeartbeatRequest,
	): RelayHeartbeatResult {
		val body = config.toDeviceJson()
			.put("vpn_session_id", config.vpnSessionId)
			.put("native_tunnel_state", if (request.environment.tunnelConnected) "connected" else "disconnected")
			.put("native_connected", request.environment.tunnelConnected)
			.put("network_type", request.environment.networkType)
			.put("metered", request.environment.metered)
			.put("charging", request.environment.charging)
			.put(
				"battery_bucket",
				request.environment.batteryPercent.coerceIn(0, 100).let { percent ->
					when {
						percent < 30 -> "below_30"
						percent < 50 -> "30_49"
						percent < 80 -> "50_79"
						else -> "80_plus"
					}
				},
			)
		// Optional fields are added only when present, so the server never sees a null receipt or
		// stats object.
		request.preflightReceipt?.let { body.put("preflight_receipt", it) }
		request.stats?.let { stats ->
			body.put(
				"relay_stats",
				JSONObject()
					.put("uplink_bytes", stats.uplinkBytes.coerceIn(0L, 1_073_741_824L))
					.put("downlink_bytes", stats.downlinkBytes.coerceIn(0L, 1_073_741_824L)),
			)
		}

		// ownedHelperHeartbeat picks the endpoint; the body is the same for both.
		val path = if (config.ownedHelperHeartbeat) {
			"/v3/vpn/relay/owned-helper/heartbeat"
		} else {
			"/v3/vpn/relay/heartbeat"
		}
		val response = postJson(config, path, body, 3_000)
		// An assignment is parsed only when the reply carries one; any failed check inside throws,
		// so a reply is never half-accepted.
		val assignment = response.optJSONObject("assignment")?.let { assignment ->
			require(assignment.getString("protocol") == "artvpn-relay/1")
			val pairId = assignment.requireString("pair_id", 128)
			val relayTicket = F1_2.j(assignment, "relay_ticket", 43)
			val recipientTicketSha256 = F1_2.j(assignment, "recipient_ticket_sha256", 64)
			val gateway = parseGateway(assignment.getJSONObject("gateway"))
			val policy = assignment.optJSONObject("provider_policy")?.let { policy ->
				// The policy must carry exactly these keys and the expected values.
				require(policy.keys().asSequence().toSet() == setOf(
					"version",
					"entrypoint",
					"new_pair_battery_min_percent",
					"active_pair_battery_min_percent",
					"charging_bypasses_battery_floor",
				))
				RelayManualProviderPolicy(
					version = policy.getInt("version"),
					entrypoint = policy.getString("entrypoint"),
					newPairBatteryMinPercent = policy.getInt("new_pair_battery_min_percent"),
					activePairBatteryMinPercent = policy.getInt("active_pair_battery_min_percent"),
					chargingBypassesBatteryFloor = policy.getBoolean("charging_bypasses_battery_floor"),
				).also { parsed ->
					require(
						parsed.version == 1 &&
							parsed.entrypoint == "home_manual_shared" &&
							parsed.newPairBatteryMinPercent == 50 &&
							parsed.activePairBatteryMinPercent == 30 &&
							!parsed.chargingBypassesBatteryFloor,
					)
				}
			}
			RelayProviderAssignment(
				pairId = pairId,
				relayTicket = relayTicket,
				recipientTicketSha256 = recipientTicketSha256,
				gateway = gateway,
				providerPolicy = policy,
			)
		}
		return RelayHeartbeatResult(
			eligible = response.getBoolean("eligible"),
			reason = response.requireString("reason", 64),
			state = response.requireString("state", 32),
			nextHeartbeatSeconds = response.getInt("next_heartbeat_seconds").coerceIn(5, 30),
			gateway = response.optJSONObject("gateway")?.let(::parseGateway),
			assignment = assignment,
		)
	}

	fun pollMessages(
		config: RelayProviderConfig,
		pairId: String,
		relayTicket: String,
		after: Long,
		waitMilliseconds: Int,
	): List<RelaySignalMessage> {
		requirePairArguments(pairId, relayTicket)
		// after must fit in an unsigned 32-bit range, 0 to 4,294,967,295.
		require(after in 0L..4_294_967_295L)
		require(waitMilliseconds in 0..2_000)
		val body = config.toDeviceJson()
			.put("role", "provider")
			.put("relay_ticket", relayTicket)
			.put("operation", "poll")
			.put("after", after)
			.put("wait_ms", waitMilliseconds)
		requirePairId(pairId)
		// The timeout passed is 2,000 plus the wait, but postJson clamps it to 3,000..5,000, so a
		// wait of 0 still gets 3,000 and a wait of 2,000 gets 4,000.
		val response = postJson(config, "/v3/vpn/relay/pairs/$pairId/signal", body, 2_000 + waitMilliseconds)
		val messages = response.getJSONArray("messages")
		// More than 16 messages rejects the whole batch instead of trimming it.
		require(messages.length() <= 16)
		return buildList(messages.length()) {
			for (index in 0 until messages.length()) {
				val message = messages.getJSONObject(index)
				require(message.getString("type") == "description")
				val payload = message.requireString("payload", 8_192)
				add(RelaySignalMessage(message.getLong("sequence"), payload))
			}
		}
	}

	fun sendDescription(
		config: RelayProviderConfig,
		pairId: String,
		relayTicket: String,
		payload: String,
	): Long {
		requirePairArguments(pairId, relayTicket)
		// The limit is checked on UTF-8 bytes, not chars, so a payload of 8,192 chars with any
		// multi-byte character is rejected.
		val payloadLength = payload.toByteArray(StandardCharsets.UTF_8).size
		require(payloadLength in 1..8_192)
		val body = config.toDeviceJson()
			.put("role", "provider")
			.put("relay_ticket", relayTicket)
			.put("operation", "send")
			.put(
				"message",
				JSONObject()
					.put("type", "description")
					.put("payload", payload),
			)
		requirePairId(pairId)
		val response = postJson(config, "/v3/vpn/relay/pairs/$pairId/signal", body, 3_000)
		val sequence = response.getLong("sequence")
		// A sequence of 0 or below is refused, so a caller can treat the returned value as a real
		// server sequence.
		require(sequence > 0L)
		return sequence
	}

	fun reportFailure(
		config: RelayProviderConfig,
		pairId: String,
		reason: String,
	) {
		// Only the seven reasons in failureReasons are accepted; any other string fails before the
		// request.
		require(reason in failureReasons)
		val body = config.toDeviceJson()
			.put("role", "provider")
			.put("event", "failed")
			.put("reason", reason)
		requirePairId(pairId)
		// The reply body is read and parsed but discarded; only a non-2xx status or a network
		// error reaches the caller.
		postJson(config, "/v3/vpn/relay/pairs/$pairId/result", body, 3_000)
	}

	/**
	 * The arguments are positional, so their order must match the RelayGatewayGrant constructor.
	 */
	private fun parseGateway(json: JSONObject): RelayGatewayGrant = RelayGatewayGrant(
		json.requireString("purpose", 16),
		json.requireString("lease_token", 4_096),
		json.requireString("gateway_endpoint", 512),
		json.requireString("gateway_certificate_sha256", 64),
		json.getLong("expires_at"),
		F1_2.j(json, "pair_id", 128),
		F1_2.j(json, "runtime_identity", 128),
	)

	private fun postJson(
		config: RelayProviderConfig,
		path: String,
		body: JSONObject,
		readTimeoutMilliseconds: Int,
	): JSONObject {
		val payload = body.toString().toByteArray(StandardCharsets.UTF_8)
		// The size is checked on the encoded bytes before a connection is opened, so an oversized
		// body costs no network traffic.
		if (payload.size > 24_576) {
			throw RelayReasonException("request_too_large")
		}
		val connection = (URL(f_2.g(config.apiBaseUrl, path)).openConnection() as HttpURLConnection)
		connection.requestMethod = "POST"
		connection.connectTimeout = connectTimeoutMilliseconds
		connection.readTimeout = readTimeoutMilliseconds.coerceIn(3_000, 5_000)
		// Redirects are not followed, so a 3xx reply fails below as an http_ status instead of
		// sending the headers on.
		connection.instanceFollowRedirects = false
		connection.useCaches = false
		connection.doOutput = true
		connection.setRequestProperty("Accept", "application/json")
		connection.setRequestProperty("Content-Type", "application/json")
		connection.setRequestProperty("Authorization", "Bearer ${config.bearerToken}")
		connection.setRequestProperty("X-Device-Id", config.deviceId)
		connection.setRequestProperty("X-Platform", "android")
		connection.setRequestProperty("X-Device-Class", config.deviceClass)
		connection.setRequestProperty("X-App-Version", config.appVersion)
		connection.setRequestProperty("X-App-Build", config.appBuild.toString())
		connection.setRequestProperty("X-ArtVPN-Capabilities", "decentralized_relay_v1")
		try {
			connection.outputStream.use { output -> output.write(payload) }
			// Reading responseCode sends the request; 4xx and 5xx replies raise here before
			// inputStream is touched.
			val statusCode = connection.responseCode
			if (statusCode !in 200..299) {
				throw RelayReasonException("http_$statusCode")
			}
			// Read one byte past the limit to detect oversized responses.
			val responsePayload = connection.inputStream.use { input ->
				input.readNBytes(maxResponseBytes + 1)
			}
			// maxResponseBytes + 1 bytes were requested, so a reply of exactly 65,536 bytes passes
			// and one of 65,537 or more is rejected.
			if (responsePayload.size > maxResponseBytes) {
				throw RelayReasonException("response_too_large")
			}
			return JSONObject(String(responsePayload, StandardCharsets.UTF_8))
		} catch (exception: RelayReasonException) {
			// RelayReasonException is rethrown as is, so the http_ and response_too_large reasons
			// are not hidden under network_error by the catch below.
			throw exception
		} catch (exception: Exception) {
			throw RelayReasonException("network_error", exception)
		} finally {
			// disconnect runs on success and on every failure path, after the streams were closed
			// by use.
			connection.disconnect()
		}
	}

	private companion object {
		const val connectTimeoutMilliseconds = 3_000
		const val maxResponseBytes = 65_536

		val tokenPattern = Regex("^[A-Za-z0-9_-]{32,128}$")
		val failureReasons = setOf(
			"user_disconnect",
			"vpn_lost",
			"wifi_lost",
			"network_changed",
			"battery_low",
			"p2p_failed",
			"carrier_failed",
		)

		/**
		 * A key that is missing or not a string makes getString throw JSONException; an empty or
		 * over-long value fails require instead.
		 */
		fun JSONObject.requireString(name: String, maximumLength: Int): String {
			val value = getString(name)
			require(value.isNotEmpty() && value.length <= maximumLength)
			return value
		}

		fun requirePairArguments(pairId: String, relayTicket: String) {
			requirePairId(pairId)
			require(relayTicket.length == 43)
		}

		/**
		 * Pair ids allow letters, digits and hyphens, 1 to 128 long, but no underscore, unlike
		 * tokenPattern; the check also keeps the id safe to put into a URL path.
		 */
		fun requirePairId(pairId: String) {
			require(Regex("^[A-Za-z0-9-]{1,128}$").matches(pairId))
		}
	}
}
