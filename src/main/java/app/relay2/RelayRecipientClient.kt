/*
 * Handles the recipient side of a relay pair over HTTP with JSON bodies. It sends and polls
 * description messages, reads the pair state, and reports progress events or failures. Every POST
 * goes through the companion's post, which adds the device headers, bounds the request and
 * response sizes, and turns any error that is not a RelayReasonException into "network_error".
 * getPairState does the same for a GET. No state is kept between calls, since everything comes
 * from the config passed in.
 */
package app.relay2

import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

class RelayRecipientClient {
    fun sendDescription(config: RelayRecipientConfig, description: String): Long {
        // The size is measured in UTF-8 bytes rather than characters, so multibyte text reaches
        // maxMessageBytes sooner. An empty description fails with IllegalArgumentException before
        // any network call.
        require(description.toByteArray(Charsets.UTF_8).size in 1..config.maxMessageBytes)
        val response = post(
            config,
            "/v3/vpn/relay/pairs/${config.pairId}/signal",
            config.toDeviceJson()
                .put("role", "recipient")
                .put("relay_ticket", config.relayTicket)
                .put("operation", "send")
                .put(
                    "message", JSONObject()
                        .put("type", "description")
                        .put("payload", description)
                ),
            3000
        )
        // A missing sequence throws a JSONException. Zero or negative values are rejected, so
        // callers only ever receive a positive sequence.
        val sequence = response.getLong("sequence")
        require(sequence > 0)
        return sequence
    }

    fun pollMessages(config: RelayRecipientConfig, after: Long, waitMs: Int): List<RelaySignalMessage> {
        // after is limited to 0 through 4294967295, the unsigned 32-bit range.
        require(after in 0L..4294967295L)
        require(waitMs in 0..2000)
        // The read timeout is waitMs + 2000, giving 2000 to 4000 ms, and post clamps it to 3000 to
        // 5000. For example, waitMs 0 yields 2000, which is raised to 3000.
        val response = post(
            config,
            "/v3/vpn/relay/pairs/${config.pairId}/signal",
            config.toDeviceJson()
                .put("role", "recipient")
                .put("relay_ticket", config.relayTicket)
                .put("operation", "poll")
                .put("after", after)
                .put("wait_ms", waitMs),
            waitMs + 2000
        )
        val messages = response.getJSONArray("messages")
        // A batch of more than 16 messages fails the whole poll, so nothing partial is returned.
        require(messages.length() <= 16)
        return buildList {
            for (index in 0 until messages.length()) {
                val item = messages.getJSONObject(index)
                // One entry of any other type rejects the entire batch.
                require(item.getString("type") == "description")
                val payload = item.getString("payload")
                require(payload.toByteArray(Charsets.UTF_8).size in 1..config.maxMessageBytes)
                // The sequence is taken as given, with no check on its order or sign.
                add(RelaySignalMessage(item.getLong("sequence"), payload))
            }
        }
    }

    fun getPairState(config: RelayRecipientConfig): RelayRecipientPairStatus {
        // The GET has no body and uses CONNECT_TIMEOUT_MS as its read timeout too, so both
        // timeouts are a fixed 3000 ms.
        val connection = (URL(config.apiBaseUrl + "/v3/vpn/relay/pairs/" + config.pairId).openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            connectTimeout = CONNECT_TIMEOUT_MS
            readTimeout = CONNECT_TIMEOUT_MS
            instanceFollowRedirects = false
            useCaches = false
            setRequestProperty("Accept", "application/json")
            setRequestProperty("Authorization", "Bearer ${config.bearerToken}")
            setRequestProperty("X-Device-Id", config.deviceId)
            setRequestProperty("X-Platform", "android")
            setRequestProperty("X-Device-Class", config.deviceClass)
            setRequestProperty("X-App-Version", config.appVersion)
            setRequestProperty("X-App-Build", config.appBuild.toString())
            setRequestProperty("X-ArtVPN-Capabilities", RELAY_CAPABILITY)
        }
        val response = try {
            val status = connection.responseCode
            // A non-2xx status becomes a reason such as "http_404". The first catch rethrows it
            // unchanged so it is not wrapped as "network_error".
            if (status !in 200..299) throw RelayReasonException("http_${status}")
            // Read one byte past the limit to detect oversized responses.
            val text = connection.inputStream.use { stream ->
                stream.readNBytes(MAX_RESPONSE_BYTES + 1)
            }
            // A body of exactly 65536 bytes still passes; only 65537 bytes read trips this check.
            if (text.size > MAX_RESPONSE_BYTES) throw RelayReasonException("response_too_large")
            JSONObject(String(text, Charsets.UTF_8))
        } catch (error: RelayReasonException) {
            throw error
        } catch (error: Exception) {
            throw RelayReasonException("network_error", error)
        } finally {
            connection.disconnect()
        }
        // These checks run outside the try, so a wrong protocol, pair or role throws
        // IllegalArgumentException instead of RelayReasonException.
        require(response.getString("protocol") == "artvpn-relay/1")
        require(response.getString("pair_id") == config.pairId)
        require(response.getString("role") == "recipient")
        val state = response.getString("state")
        require(state in PAIR_STATES)
        // An absent key, a JSON null and a blank string all become a null endReason.
        val endReason = response.opt("end_reason")
            ?.takeIf { it != JSONObject.NULL }
            ?.toString()
            ?.takeIf { it.isNotBlank() }
        // "ending" and "ended" require a known end reason, and every other state must have none.
        // For example, "connected" with "vpn_lost" fails.
        if (state == "ending" || state == "ended") {
            require(endReason in END_REASONS)
        } else {
            require(endReason == null)
        }
        return RelayRecipientPairStatus(state, endReason)
    }

    fun reportEvent(config: RelayRecipientConfig, event: String) {
        // Only these two events are accepted, since failures go through reportFailure. The
        // response body is ignored.
        require(event == "checking" || event == "p2p_connected")
        post(
            config,
            resultPath(config),
            config.toDeviceJson()
                .put("role", "recipient")
                .put("event", event),
            3000
        )
    }

    fun reportFailure(config: RelayRecipientConfig, reason: String) {
        // All eight failure reasons also appear in END_REASONS.
        require(reason in FAILURE_REASONS)
        post(
            config,
            resultPath(config),
            config.toDeviceJson()
                .put("role", "recipient")
                .put("event", "failed")
                .put("reason", reason),
            3000
        )
    }

    companion object {
        private const val CONNECT_TIMEOUT_MS = 3000
        /**
         * This limit covers the whole serialized envelope, so a description within maxMessageBytes
         * can still be rejected in post once the surrounding fields and JSON escaping are added.
         */
        private const val MAX_REQUEST_BYTES = 24576
        private const val MAX_RESPONSE_BYTES = 65536
        private const val RELAY_CAPABILITY = "decentralized_relay_v1"

        val FAILURE_REASONS = setOf(
            "user_disconnect", "vpn_lost", "wifi_lost", "network_changed",
            "p2p_failed", "inner_failed", "proof_failed", "deadline_exceeded"
        )

        val PAIR_STATES = setOf(
            "reserved", "signaling", "p2p_connected", "credential_issued",
            "checking", "connected", "ending", "ended"
        )

        val END_REASONS = setOf(
            "user_disconnect", "consent_revoked", "vpn_lost", "wifi_lost",
            "network_changed", "battery_low", "heartbeat_stale", "lease_expired", "p2p_failed", "carrier_failed",
            "inner_failed", "proof_failed", "deadline_exceeded", "server_disabled", "kill_switch"
        )

        @JvmStatic
        fun resultPath(config: RelayRecipientConfig): String =
            "/v3/vpn/relay/pairs/${config.pairId}/result"

        @JvmStatic
        fun post(
            config: RelayRecipientConfig,
            path: String,
            body: JSONObject,
            timeoutMs: Int
        ): JSONObject {
            val raw = body.toString().toByteArray(Charsets.UTF_8)
            // The check runs after serialization, so escape sequences count toward the limit.
            require(raw.size in 1..MAX_REQUEST_BYTES)
            val connection = (URL(config.apiBaseUrl + path).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = CONNECT_TIMEOUT_MS
                // The clamp overrides any caller value. For example, 3000 stays 3000, 4000 stays
                // 4000, and 2000 becomes 3000.
                readTimeout = timeoutMs.coerceIn(3000, 5000)
                instanceFollowRedirects = false
                useCaches = false
                doOutput = true
                setRequestProperty("Accept", "application/json")
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("Authorization", "Bearer ${config.bearerToken}")
                setRequestProperty("X-Device-Id", config.deviceId)
                setRequestProperty("X-Platform", "android")
                setRequestProperty("X-Device-Class", config.deviceClass)
                setRequestProperty("X-App-Version", config.appVersion)
                setRequestProperty("X-App-Build", config.appBuild.toString())
                setRequestProperty("X-ArtVPN-Capabilities", RELAY_CAPABILITY)
            }
            return try {
                // The body is written before responseCode is read. An I/O failure here is caught
                // below and reported as "network_error".
                connection.outputStream.use { it.write(raw) }
                val status = connection.responseCode
                if (status !in 200..299) throw RelayReasonException("http_$status")
                // Read one byte past the limit to detect oversized responses.
                val text = connection.inputStream.use { stream ->
                    stream.readNBytes(MAX_RESPONSE_BYTES + 1)
                }
                if (text.size > MAX_RESPONSE_BYTES) throw RelayReasonException("response_too_large")
                JSONObject(String(text, Charsets.UTF_8))
            } catch (error: RelayReasonException) {
                throw error
            } catch (error: Exception) {
                throw RelayReasonException("network_error", error)
            } finally {
                // The finally block disconnects on success, on HTTP errors and on network failures
                // alike.
                connection.disconnect()
            }
        }
    }
}
