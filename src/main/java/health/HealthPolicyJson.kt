package health

import app.journal.HealthPolicy
import app.journal.RunKey
import app.nativesupport.NativeSupport.Companion.getRequiredString
import java.net.URI
import java.util.regex.Pattern
import org.json.JSONObject

private val CAPABILITY_RE = Pattern.compile("[\\x21-\\x7e]{1,4096}")

/**
 * Reads the `auto_session_health` object of a bound attempt policy: `url` (https, with a host and
 * no user info, query or fragment) and `capability` (1 to 4096 visible ASCII characters, sent as
 * the attempt health header). The ids that each health answer must echo come from the bound
 * state, which must then carry a deviceId.
 */
fun JSONObject.toHealthPolicy(
    runKey: RunKey,
    serverAttemptId: String,
    sessionId: String,
    expiresAt: String,
    deviceId: String?,
): HealthPolicy {
    val url = getRequiredString("url")
    val uri = URI(url)
    require(uri.scheme == "https" && !uri.host.isNullOrBlank() && uri.rawUserInfo == null && uri.rawQuery == null && uri.rawFragment == null)
    val capability = getRequiredString("capability")
    require(CAPABILITY_RE.matcher(capability).matches())
    return HealthPolicy(url, requireNotNull(deviceId), capability, serverAttemptId, runKey.attemptId, runKey.runId, sessionId, expiresAt)
}
