package app.net

import app.journal.NativeAttemptPolicy
import app.nativesupport.NativeSupport.Companion.getIntInRange
import app.nativesupport.NativeSupport.Companion.getRequiredString
import app.nativesupport.NativeSupport.Companion.normalizeIpAddress
import app.nativesupport.NativeSupport.Companion.sha256String
import app.nativesupport.NativeSupport.Companion.toJsonString
import java.net.URI
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * Reads the `connectivity_validation` object of a bound attempt policy into the policy that
 * ProofRunner follows. Every key is required; a missing, mistyped or out-of-range value throws.
 *
 * Version 1: `version`, `expected_egress_ips` (1 to 8 addresses, written the way normalizeIp
 * writes them), `egress_url`, `https_url`, `doh_url`, `payload_url` (https, with a host and no user
 * info or fragment), `dns_name`, `payload_bytes` (1 to 2 MiB), `payload_sha256` (64 lowercase hex
 * digits), `timeout_ms` (1000 to 30000) and `max_total_ms` (timeout_ms to 90000). Every step is
 * required and gets timeout_ms.
 * Version 2 adds `policy_revision` (1 or more) and, for each step (egress, https, doh, payload),
 * `<step>_mode` ("required", "optional" or "off") and `<step>_timeout_ms` (1000 to max_total_ms).
 * The digest is the SHA-256 of the object's canonical JSON text.
 */
object ConnectivityPolicyParser {
    private val STEPS = listOf("egress", "https", "doh", "payload")
    private val MODES = setOf("required", "optional", "off")
    private val DNS_NAME_RE = Pattern.compile("[a-z0-9-]{1,63}(?:\\.[a-z0-9-]{1,63})+")
    private val SHA256_RE = Pattern.compile("[0-9a-f]{64}")

    @JvmStatic
    fun parse(json: JSONObject): NativeAttemptPolicy {
        val version = json.getIntInRange("version", 1, 2)
        val ips = json.getJSONArray("expected_egress_ips")
        require(ips.length() in 1..8)
        val expectedEgress = (0 until ips.length()).map { index ->
            ips.getString(index).also { require(normalizeIpAddress(it) == it) }
        }
        val (egressUrl, httpsUrl, dohUrl, payloadUrl) = listOf("egress_url", "https_url", "doh_url", "payload_url").map { key ->
            json.getRequiredString(key).also { url ->
                val uri = URI(url)
                require(uri.scheme == "https" && !uri.host.isNullOrBlank() && uri.rawUserInfo == null && uri.rawFragment == null)
            }
        }
        val dnsName = json.getRequiredString("dns_name")
        require(DNS_NAME_RE.matcher(dnsName).matches())
        val payloadBytes = json.getIntInRange("payload_bytes", 1, 2 * 1024 * 1024)
        val payloadSha256 = json.getRequiredString("payload_sha256")
        require(SHA256_RE.matcher(payloadSha256).matches())
        val timeoutMs = json.getIntInRange("timeout_ms", 1000, 30000)
        val maxTotalMs = json.getIntInRange("max_total_ms", timeoutMs, 90000)
        val revision = if (version == 2) json.getIntInRange("policy_revision", 1, Int.MAX_VALUE) else null
        val modes = STEPS.map { step ->
            if (version == 2) json.getRequiredString("${step}_mode").also { require(it in MODES) } else "required"
        }
        val timeouts = STEPS.map { step ->
            if (version == 2) json.getIntInRange("${step}_timeout_ms", 1000, maxTotalMs) else timeoutMs
        }
        return NativeAttemptPolicy(
            expectedEgress, egressUrl, httpsUrl, dohUrl, dnsName, payloadUrl, payloadBytes, payloadSha256,
            timeoutMs, maxTotalMs, sha256String(toJsonString(json)), version, revision,
            modes[0], modes[1], modes[2], modes[3], timeouts[0], timeouts[1], timeouts[2], timeouts[3],
        )
    }
}
