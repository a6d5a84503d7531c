/*
 * Context helpers that control the VPN service only through intents and read its state back from
 * small JSON marker files in the no-backup directory. Before starting the service, most helpers
 * check the attempt journal or the status markers and refuse to start when a normal session, an
 * exact attempt or a relay session is already active. The running flag lives in
 * art_vpn_xray_status.json, which is written through a temp file and a rename. isVpnRunning needs
 * both that flag and a live service entry. Relay markers use the same write pattern and are read
 * with a size limit.
 */
package app.journal

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.util.Log
import app.json.optionalLong
import app.json.optionalString
import app.relay2.RelayNativeStatus
import app.relay2.RelayRecipientStatus
import app.relay3.TaggedProvider
import app.relay4.AppUtils
import com.artfiltersai.apps.vpn.ArtXrayVpnService
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * The reason and the tunnel flag are set in memory first, then running=false is persisted. The
 * file write is skipped when no service context is set, which leaves the marker as it was.
 */
fun markXrayStopped(lastError: String?) {
    ArtXrayVpnService.stopReason = lastError
    ArtXrayVpnService.tunnelUp.set(false)
    ArtXrayVpnService.serviceContext?.applicationContext?.writeXrayStatus(lastError, running = false)
}

/**
 * Builds a new journal object on every call, with the global boot count as its bootId. getInt
 * without a default throws SettingNotFoundException if that setting is absent.
 */
fun Context.getAttemptStore(): AttemptJournal {
    val safeContext = applicationContext
    return AttemptJournal(
        directory = File(safeContext.noBackupFilesDir, "native-attempt-v1"),
        bootId = Settings.Global.getInt(contentResolver, Settings.Global.BOOT_COUNT).toString(),
    )
}

/**
 * promote chooses between the promote and prove actions, and the result receiver is carried inside
 * the intent. Returns false only when starting the service throws.
 */
fun Context.sendAttemptRequest(
    request: String,
    promote: Boolean,
    receiver: AttemptResultReceiver,
): Boolean {
    val intent = Intent(applicationContext, ArtXrayVpnService::class.java)
        .setAction(
            if (promote) "com.artfiltersai.apps.vpn.XRAY_PROMOTE_ATTEMPT"
            else "com.artfiltersai.apps.vpn.XRAY_PROVE_ATTEMPT",
        )
        .putExtra("attempt_request", request)
        .putExtra("attempt_receiver", receiver)
    return startServiceSafely(intent)
}

/**
 * Records that are already natively stopped, or have a generation of 0 or less, are returned
 * unchanged. Example: generation 3, not stopped, lock obtained, service absent: the record is
 * marked stopped and read again. If the lock is obtained but the service runs, or the lock is
 * unavailable, a cancel intent is sent and the record read before it is returned.
 */
fun Context.resolveAttempt(key: RunKey): SessionResult {
    val journal = getAttemptStore()
    val record = journal.findRecord(key)
    if (record.nativeStopped || record.generation <= 0L) return record

    // The attempt is settled locally only while the native lock is held and the service is gone;
    // otherwise the running service is asked to cancel it.
    val serviceGone: () -> Boolean = { !isServiceRunning() }
    // A null from tryLockOperation counts as "not destroyed", so a held lock falls through to
    // the cancel request.
    val destroyed = journal.tryLockOperation()?.use {
        // The service check runs while the tryLockOperation handle is held, and markNativeStopped
        // also runs inside withOperationLock.
        if (serviceGone()) {
            journal.withOperationLock { journal.markNativeStopped(key) }
        } else {
            false
        }
    } ?: false
    if (destroyed) {
        return journal.findRecord(key)
    }

    // The result of starting the service is ignored, so a failed cancel start still returns the
    // earlier record.
    Intent(applicationContext, ArtXrayVpnService::class.java)
        .setAction("com.artfiltersai.apps.vpn.XRAY_CANCEL_ATTEMPT")
        .putExtra("attempt_run_id", key.runId)
        .putExtra("attempt_id", key.attemptId)
        .also { startServiceSafely(it) }
    return record
}

/**
 * Returns false with no side effects when the VPN is not running, the config fails to parse, or
 * the journal blocks the change. With ownedHelperHeartbeat, the owner record must exist, be
 * accepted and be in state promoted. Without it, there must be no active attempt.
 */
fun Context.configureRelayProvider(configJson: String): Boolean {
    if (!isVpnRunning()) return false
    val config = runCatching {
        AppUtils.parseRelayConfig(configJson)
    }.getOrNull() ?: return false

    val journal = getAttemptStore()
    if (config.ownedHelperHeartbeat) {
        val record = journal.getOwnerRecord()
        if (record == null || !record.accepted || record.state != "promoted") return false
    } else if (journal.hasActiveAttempt()) {
        return false
    }
    // The provider marker is reset to ineligible/awaiting_heartbeat with zero byte counts before
    // the start, and it stays that way even if the start fails.
    writeRelayStatus(
        statusFileName = "art_vpn_relay_provider_status.json",
        status = JSONObject().put("state", "ineligible").put("reason", "awaiting_heartbeat").put("uplink_bytes", 0L).put("downlink_bytes", 0L),
    )
    val intent = Intent(applicationContext, ArtXrayVpnService::class.java)
        .setAction("com.artfiltersai.apps.vpn.XRAY_CONFIGURE_RELAY_PROVIDER")
        .putExtra("relay_provider_config_json", configJson)
    return startServiceSafely(intent)
}

fun Context.wakeRelayProvider(wakeToken: String): Boolean {
    // A wake needs the running VPN; the service checks the rest (the provider on, the token new).
    if (!isVpnRunning()) return false
    val intent = Intent(applicationContext, ArtXrayVpnService::class.java)
        .setAction("com.artfiltersai.apps.vpn.XRAY_WAKE_RELAY_PROVIDER")
        .putExtra("relay_wake_token", wakeToken)
    return startServiceSafely(intent)
}

/**
 * Unlike the other starters, exceptions from starting the service propagate and nothing is
 * returned. Expiry and session health are added only when they are non-null, so otherwise the
 * service sees no such extras.
 */
fun Context.connectVpn(
    configJson: String,
    expiresAtMs: Long?,
    sessionHealth: SessionHealth?,
    networkStrategy: NetworkStrategy,
    allowedApplicationPackageNames: List<String>,
    trace: VpnTraceContext?,
) {
    // Throws IllegalStateException when the journal reports an active attempt.
    if (getAttemptStore().hasActiveAttempt()) throw IllegalStateException("An exact VPN attempt owns the native runtime")
    val intent = Intent(applicationContext, ArtXrayVpnService::class.java)
        .setAction("com.artfiltersai.apps.vpn.XRAY_CONNECT")
        .putExtra("config_json", configJson)
        .putExtra("network_strategy_json", networkStrategy.toJson().toString())
        .putExtra(
            "allowed_applications_json",
            JSONArray(allowedApplicationPackageNames).toString(),
        )
    trace?.attachToIntent(intent)
    if (expiresAtMs != null) intent.putExtra("expires_at_ms", expiresAtMs)
    if (sessionHealth != null) {
        intent.putExtra("session_health_json", sessionHealth.toJson().toString())
    }

    if (Build.VERSION.SDK_INT >= 26) {
        applicationContext.startForegroundService(intent)
    } else {
        applicationContext.startService(intent)
    }
}

/**
 * The ticket is checked against the journal before anything is sent. A missing expiry is encoded
 * as -1 and missing session health as a null string extra, whereas connectVpn leaves both out.
 */
fun Context.connectAttempt(
    config: ConnectPayload,
    ticket: SessionResult,
    source: String,
    bindingMetadata: String,
    name: String,
    provider: String,
    trace: VpnTraceContext?,
): Boolean {
    val attemptKey = ticket.key
    if (!getAttemptStore().isTicketValid(ticket)) return false
    val intent = Intent(applicationContext, ArtXrayVpnService::class.java)
        .setAction("com.artfiltersai.apps.vpn.XRAY_CONNECT_ATTEMPT")
        .putExtra("attempt_run_id", attemptKey.runId)
        .putExtra("attempt_id", attemptKey.attemptId)
        .putExtra("attempt_generation", ticket.generation)
        .putExtra("attempt_source", source)
        .putExtra("attempt_binding", bindingMetadata)
        .putExtra("attempt_name", name)
        .putExtra("attempt_provider", provider)
        .putExtra("config_json", config.configJson)
        .putExtra("expires_at_ms", config.expiresAtMs ?: -1L)
        .putExtra("session_health_json", config.sessionHealth?.toJson()?.toString())
        .putExtra("network_strategy_json", config.networkStrategy.toJson().toString())
        .putExtra("allowed_applications_json", JSONArray(config.allowedApplicationPackageNames).toString())
    trace?.attachToIntent(intent)
    return startServiceSafely(intent)
}

fun Context.connectRelayRecipient(
    configJson: String,
    name: String,
    allowedApplicationPackageNames: List<String>,
    trace: VpnTraceContext?,
): Boolean {
    // The config is parsed before the running check, so a bad config returns false without
    // touching the recipient marker.
    val config = runCatching {
        TaggedProvider.parseRelayConfig(configJson)
    }.getOrNull() ?: return false
    val actualCountryCode = config.actualCountryCode
    val pairId = config.pairId
    val actualServerId = config.actualServerId

    if (isVpnRunning() || getAttemptStore().hasActiveAttempt()) return false
    // The marker is set to connecting before the start. If the start throws, the marker is
    // rewritten to failed with reason service_start_failed, keeping the same pair, server, country
    // and entrypoint values.
    writeRelayStatus(
        statusFileName = "art_vpn_relay_recipient_status.json",
        status = RelayRecipientStatus(
            "connecting",
            null,
            pairId,
            actualServerId,
            actualCountryCode,
            null,
            null,
            0L,
            0L,
            config.entrypoint,
        ).toJson(),
    )

    val intent = Intent(applicationContext, ArtXrayVpnService::class.java)
        .setAction("com.artfiltersai.apps.vpn.XRAY_CONNECT_RELAY")
        .putExtra("relay_recipient_config_json", configJson)
        .putExtra("relay_tunnel_name", name)
        .putExtra("allowed_applications_json", JSONArray(allowedApplicationPackageNames).toString())
    trace?.attachToIntent(intent)
    return try {
        if (Build.VERSION.SDK_INT >= 26) {
            applicationContext.startForegroundService(intent)
        } else {
            applicationContext.startService(intent)
        }
        true
    } catch (_: RuntimeException) {
        writeRelayStatus(
            statusFileName = "art_vpn_relay_recipient_status.json",
            status = RelayRecipientStatus(
                "failed",
                "service_start_failed",
                pairId,
                actualServerId,
                actualCountryCode,
                null,
                null,
                0L,
                0L,
                config.entrypoint,
            ).toJson(),
        )
        false
    }
}

/**
 * The owner is released under the operation lock before the disconnect intent is sent. The start
 * is not guarded, so if it throws, the owner has already been released.
 */
fun Context.disconnectVpn() {
    val journal = getAttemptStore()
    journal.withOperationLock { journal.releaseOwner() }
    val intent = Intent(applicationContext, ArtXrayVpnService::class.java)
        .setAction("com.artfiltersai.apps.vpn.XRAY_DISCONNECT")

    if (Build.VERSION.SDK_INT >= 26) {
        applicationContext.startForegroundService(intent)
    } else {
        applicationContext.startService(intent)
    }
}

/**
 * True if any network, not only the active one, has VPN transport. A network whose capabilities
 * are null counts as not VPN.
 */
fun Context.hasVpnNetwork(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return connectivityManager.allNetworks.any { network ->
        connectivityManager.getNetworkCapabilities(network)
            ?.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            ?: false
    }
}

/**
 * Both conditions must hold. A marker that says running while no service entry is listed reads as
 * not running.
 */
fun Context.isVpnRunning(): Boolean {
    val status = readXrayStatus()
    return status.running && isServiceRunning()
}

/**
 * Matches on package name and service class name across every running service that the system
 * reports.
 */
fun Context.isServiceRunning(): Boolean {
    val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    return activityManager.getRunningServices(Int.MAX_VALUE).any { serviceInfo ->
        serviceInfo.service.packageName == packageName &&
            serviceInfo.service.className == ArtXrayVpnService::class.java.name
    }
}

/**
 * Missing files, files shorter than 2 bytes or longer than 16384 bytes, and unparsable JSON all
 * give null. mkdirs runs even though this only reads.
 */
fun Context.readJsonStatus(fileName: String): JSONObject? {
    val dir = applicationContext.noBackupFilesDir
    dir.mkdirs()
    val file = File(dir, fileName)
    if (!file.exists() || file.length() !in 2L..16_384L) return null

    return runCatching { JSONObject(file.readText(Charsets.UTF_8)) }.getOrNull()
}

/**
 * There is no size bound here, unlike readJsonStatus. A missing or unparsable file reads as
 * stopped with no error. JSON null and blank error strings both become a null error.
 */
fun Context.readXrayStatus(): ServiceStatus {
    val dir = applicationContext.noBackupFilesDir
    dir.mkdirs()
    val file = File(dir, "art_vpn_xray_status.json")
    if (!file.exists()) return ServiceStatus(null, false)

    return runCatching {
        val json = JSONObject(file.readText(Charsets.UTF_8))
        ServiceStatus(
            json.opt("error")
                ?.takeUnless(JSONObject.NULL::equals)
                ?.toString()
                ?.takeIf(String::isNotBlank),
            json.optBoolean("running", false),
        )
    }.getOrElse { ServiceStatus(null, false) }
}

/**
 * Missing fields fall back to idle and nulls. Negative byte counts are raised to 0, so an
 * uplink_bytes of -5 reads as 0.
 */
fun Context.getRelayRecipientStatus(): RelayRecipientStatus {
    val json = readJsonStatus("art_vpn_relay_recipient_status.json") ?: return RelayRecipientStatus("idle", null)
    return RelayRecipientStatus(
        json.optString("state", "idle"),
        json.optionalString("reason"),
        json.optionalString("pair_id"),
        json.optionalLong("actual_server_id"),
        json.optionalString("actual_country_code"),
        json.optionalLong("p2p_ms"),
        json.optionalLong("proof_ms"),
        json.optLong("uplink_bytes", 0L).coerceAtLeast(0L),
        json.optLong("downlink_bytes", 0L).coerceAtLeast(0L),
        json.optionalString("entrypoint"),
    )
}

/**
 * Falls back to off with zero bytes when readJsonStatus returns null. The reason is handled like
 * the Xray error field, with JSON null and blank both becoming null.
 */
fun Context.getRelayProviderStatus(): RelayNativeStatus {
    val json = readJsonStatus("art_vpn_relay_provider_status.json") ?: return RelayNativeStatus("off", null, 0L, 0L)
    return RelayNativeStatus(
        state = json.optString("state", "off"),
        reason = json.opt("reason")
            ?.takeUnless(JSONObject.NULL::equals)
            ?.toString()
            ?.takeIf(String::isNotBlank),
        uplinkBytes = json.optLong("uplink_bytes", 0L).coerceAtLeast(0L),
        downlinkBytes = json.optLong("downlink_bytes", 0L).coerceAtLeast(0L),
    )
}

/**
 * Only RuntimeException is caught, for example the IllegalStateException that newer Android throws
 * for a disallowed background start. True means the start call returned, not that the service is
 * running.
 */
fun Context.startServiceSafely(intent: Intent): Boolean {
    return try {
        if (Build.VERSION.SDK_INT >= 26) {
            applicationContext.startForegroundService(intent)
        } else {
            applicationContext.startService(intent)
        }
        true
    } catch (_: RuntimeException) {
        false
    }
}

fun Context.writeRelayStatus(statusFileName: String, status: JSONObject) {
    try {
        val dir = applicationContext.noBackupFilesDir
        dir.mkdirs()
        val file = File(dir, statusFileName)
        // Written to a per-process temporary file first, then moved into place.
        val temporary = File(file.parentFile, "$statusFileName.tmp-${Process.myPid()}")
        // This mutates the caller's JSONObject by adding updated_at. The pid suffix gives each
        // process its own temp file.
        status.put("updated_at", System.currentTimeMillis())
        temporary.writeText(status.toString(), Charsets.UTF_8)
        // If the rename fails, the target is deleted and the rename retried. A second failure,
        // like any other error, is only logged and leaves the old marker or no marker.
        if (!temporary.renameTo(file)) {
            file.delete()
            check(temporary.renameTo(file)) { "Unable to update relay status marker." }
        }
    } catch (error: Throwable) {
        Log.w("ArtXrayVpnService", "stage=relay_status_write_failed reason=${error.message}")
    }
}

/**
 * Errors are logged and never thrown, so callers cannot tell whether the marker changed. The temp
 * name has no pid suffix, unlike the relay writer.
 */
fun Context.writeXrayStatus(lastError: String?, running: Boolean) {
    try {
        val dir = applicationContext.noBackupFilesDir
        dir.mkdirs()
        val target = File(dir, "art_vpn_xray_status.json")
        val tmp = File(target.parentFile, "art_vpn_xray_status.json.tmp")

        // A null lastError is stored as JSON null, which readXrayStatus reads back as a null
        // error.
        tmp.writeText(
            JSONObject()
                .put("running", running)
                .put("error", lastError ?: JSONObject.NULL)
                .put("updated_at", System.currentTimeMillis())
                .toString(),
            Charsets.UTF_8,
        )

        if (!tmp.renameTo(target)) {
            target.delete()

            if (!tmp.renameTo(target)) {
                throw IllegalStateException("Unable to update Xray status marker.")
            }
        }
    } catch (error: Throwable) {
        Log.w("ArtXrayVpnService", "stage=status_write_failed reason=${error.message}")
    }
}
