/*
 * Runs this device's relay provider role. Heartbeats carry the local environment and transport
 * stats to the client, and the server's reply decides the next step: stay ready, run a carrier
 * preflight probe, open a P2P session for a new assignment, renew the current lease, or release
 * it. The synchronized entry points (startWithToken, heartbeat, computeNextDelay, getState, stop,
 * stopQuietly) read and write the shared fields. They call establishP2p and releaseSession from
 * inside that lock. heartbeat and startWithToken do nothing until relayConfig is non-null. Most
 * failures end as a RelayNativeStatus in state rather than as a thrown exception.
 */
package app.relay2;

import app.journal.ActionRunnable;
import app.journal.MultiFunction;
import app.journal.StatusDispatcher;
import app.journal.VpnServiceAction;

import app.cache.ProbeFlag;
import app.core.Clamps;
import app.core.TunnelSession;
import app.nativesupport.NativeSupport;
import app.relay4.AppUtils;
import app.shared.TypedWrapper;

import com.artfiltersai.apps.vpn.runtimebinding.androidruntime.Androidruntime;
import com.artfiltersai.apps.vpn.runtimebinding.androidruntime.MobileSession;
import com.google.android.gms.internal.measurement.L1_2;

import android.os.SystemClock;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

// Lifecycle of the relay provider role: eligibility checks, heartbeats, P2P setup and teardown.
public final class RelaySessionManager {
    /**
     * classifyFailure returns the message of a RelayStateException unchanged when it is one of
     * these codes, instead of deriving a code from the message text.
     */
    public static final Set<String> terminalReasons = AppUtils.setOf(
        "no_network", "network_lost", "not_wifi", "vpn_transport", "no_internet",
        "metered_wifi", "network_bind_failed", "protect_failed", "ephemeral_bind_failed",
        "fd_duplicate_failed", "fd_detach_failed", "fd_already_released"
    );

    public final RelayClient client;
    public final TypedWrapper socketSource;
    /**
     * Keyed by pair id: acquired in establishP2p, renewed on each heartbeat that keeps an
     * assignment, and released by releaseSession or by establishP2p's failure paths.
     */
    public final RelayTagLock wakeLock;
    public final StatusDispatcher onStatusChanged;
    /**
     * Its a() is called when closing a network watch or a tunnel produces a failure result.
     */
    public final VpnServiceAction failureHandler;
    /**
     * Receives the name of the stage that establishP2p had reached and the elapsed milliseconds,
     * but only when establishP2p fails.
     */
    public final MultiFunction latencyReporter;

    /**
     * Non-null only between establishP2p storing a session and releaseSession clearing it.
     */
    public ActiveProvider activeSession = null;
    public RelayProviderConfig relayConfig = null;
    /**
     * Set after heartbeat builds a new preflight token, so that computeNextDelay returns 10 and
     * the token goes out soon. Each heartbeat clears it first.
     */
    public boolean preflightPending = false;
    /**
     * elapsedRealtime of the first heartbeat in the current run of failed heartbeats. Null while
     * heartbeats succeed.
     */
    public Long firstFailedHeartbeatMillis = null;
    /**
     * Probe token to attach to the next heartbeat. Cleared after that heartbeat succeeds or is
     * rejected with http_409.
     */
    public String pendingProbeToken = null;
    public RelayNativeStatus state = new RelayNativeStatus("off", null, 0, 0);

    public RelaySessionManager(RelayClient client, TypedWrapper socketSource, ProbeFlag probeFlag, RelayTagLock wakeLock, StatusDispatcher onStatusChanged, VpnServiceAction failureHandler, MultiFunction latencyReporter) {
        Intrinsics.checkNotNullParameter(wakeLock, "wakeLock");
        this.client = client;
        this.socketSource = socketSource;
        this.wakeLock = wakeLock;
        this.onStatusChanged = onStatusChanged;
        this.failureHandler = failureHandler;
        this.latencyReporter = latencyReporter;
    }

    /**
     * Example with basePeriod 30000: with no session the result is 30000. With a session that has
     * not reported counters and still has early heartbeats left, it is 1000. Once counters are
     * reported it is 10000. While preflightPending is set it is 10 regardless. The min() calls
     * keep a smaller basePeriod, such as 500, unchanged.
     */
    public final synchronized long computeNextDelay(long basePeriod) {
        if (basePeriod <= 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (this.preflightPending) {
            return 10;
        }
        ActiveProvider active = this.activeSession;
        if (active == null) {
            return basePeriod;
        }
        if (!active.gatewayCountersReported && active.earlyStatsHeartbeatsRemaining > 0) {
            return Math.min(basePeriod, 1000);
        }
        return Math.min(basePeriod, 10000);
    }

    /**
     * Each check throws IllegalArgumentException. The purpose must equal the argument exactly, and
     * the endpoint length must be 3 to 512 characters.
     */
    public final void validateLease(RelayGatewayGrant lease, String purpose, String expectedPairId) {
        String leasePurpose = lease.purpose;
        String token = lease.leaseToken;
        if (!leasePurpose.equals(purpose)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (!(!s7.f_2.V(token) && token.length() <= 4096)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        int length = lease.endpoint.length();
        if (!(3 <= length && length < 513)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // The certificate hash must be exactly 64 lowercase hex characters; uppercase hex is
        // rejected.
        boolean matches = Pattern.compile("^[0-9a-f]{64}$").matcher(lease.certificateSha256).matches();
        if (!matches) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Compared in whole epoch seconds, so a lease expiring in the current second already
        // fails.
        if (lease.expiresAtEpochSeconds <= System.currentTimeMillis() / 1000) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // areEqual also compares nulls, so buildPreflightToken, which passes null, accepts only
        // leases whose pairId is null.
        if (!Intrinsics.areEqual(lease.pairId, expectedPairId)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    /**
     * Validates a new provider assignment and throws IllegalArgumentException on the first rule
     * that fails. It is called first in establishP2p, so nothing is opened for an assignment that
     * fails here.
     */
    public final void validateAssignment(RelayProviderAssignment assignment) {
        String pairId = assignment.pairId;
        RelayGatewayGrant carrierLease = assignment.gateway;
        Intrinsics.checkNotNullParameter(pairId, "input");
        Pattern pairIdPattern = Pattern.compile("^[A-Za-z0-9-]{1,128}$");
        Intrinsics.checkNotNullExpressionValue(pairIdPattern, "compile(...)");
        if (!pairIdPattern.matcher(pairId).matches()) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        String relayTicket = assignment.relayTicket;
        // The ticket must be non-null and exactly 43 characters long; establishP2p later relies on
        // it being non-null.
        if (!(relayTicket != null && relayTicket.length() == 43)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        String recipientHash = assignment.recipientTicketSha256;
        boolean recipientHashValid = false;
        if (recipientHash != null) {
            Pattern hashPattern = Pattern.compile("^[0-9a-f]{64}$");
            Intrinsics.checkNotNullExpressionValue(hashPattern, "compile(...)");
            if (hashPattern.matcher(recipientHash).matches()) {
                recipientHashValid = true;
            }
        }
        if (!recipientHashValid) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // The carrier lease must carry the same pairId as the assignment itself.
        validateLease(carrierLease, "carrier", assignment.pairId);
        String runtimeIdentity = carrierLease.runtimeIdentity;
        boolean identityMissing = runtimeIdentity == null ? true : s7.f_2.V(runtimeIdentity);
        if (identityMissing) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (assignment.providerPolicy != null) {
            RelayManualProviderPolicy policy = assignment.providerPolicy;
            // A policy, when present, must match these exact values. Any other version, entrypoint
            // or battery floor, or a policy that lets charging bypass the floor, is rejected.
            boolean policyValid = policy.version == 1 && Intrinsics.areEqual(policy.entrypoint, "home_manual_shared") && policy.newPairBatteryMinPercent == 50 && policy.activePairBatteryMinPercent == 30 && !policy.chargingBypassesBatteryFloor;
            if (!policyValid) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        }
    }

    /**
     * Returns null when eligible, otherwise a reason code. The floor is 50 when hasActiveSession
     * is false, even if a policy exists. With a session it is the policy's
     * activePairBatteryMinPercent, or 30 without a policy. Example: at 40% battery, not charging,
     * with a session and no policy, the floor is 30 and the result is null. Without a session the
     * floor is 50 and the result is battery_low.
     */
    public final String checkEligibility(RelayProviderEnvironment env, boolean hasActiveSession) {
        RelayManualProviderPolicy policy;
        ActiveProvider activeProvider = this.activeSession;
        if (activeProvider == null) {
            policy = null;
        } else {
            policy = activeProvider.providerPolicy;
        }
        int batteryMin = hasActiveSession ? policy == null ? 30 : policy.activePairBatteryMinPercent : 50;
        // With no active policy, charging always lifts the battery floor.
        boolean bypassOnCharge = policy == null ? true : policy.chargingBypassesBatteryFloor;
        if (!env.tunnelConnected) {
            return "vpn_lost";
        }
        if (!env.networkType.equals("wifi")) {
            return "wifi_lost";
        }
        if (env.metered) {
            return "metered_wifi";
        }
        if (bypassOnCharge && env.charging) {
            return null;
        }
        if (env.batteryPercent >= batteryMin) {
            return null;
        }
        return "battery_low";
    }

    /**
     * Same checks in the same order as checkEligibility, but charging never bypasses the floor.
     * startWithToken uses it with 50 and heartbeat with a new pair's newPairBatteryMinPercent.
     */
    public static String ineligibilityReason(RelayProviderEnvironment env, int batteryMin) {
        if (!env.tunnelConnected) {
            return "vpn_lost";
        }
        if (!env.networkType.equals("wifi")) {
            return "wifi_lost";
        }
        if (env.metered) {
            return "metered_wifi";
        }
        if (env.batteryPercent >= batteryMin) {
            return null;
        }
        return "battery_low";
    }

    // Maps a carrier probe failure to a reason code.
    public static String classifyFailure(Throwable error) {
        // A RelayFailure whose message is a known carrier probe code wins over every message-text
        // rule below.
        RelayFailure probeError = error instanceof RelayFailure ? (RelayFailure) error : null;
        String probeCode = probeError != null ? probeError.message : null;
        if (V6.j_2.C(CarrierProbeErrors.carrierProbeErrors, probeCode)) {
            Intrinsics.checkNotNull(probeCode);
            return probeCode;
        }
        RelayStateException bindError = error instanceof RelayStateException ? (RelayStateException) error : null;
        String bindReason = bindError != null ? bindError.message : null;
        if (V6.j_2.C(terminalReasons, bindReason)) {
            Intrinsics.checkNotNull(bindReason);
            return bindReason;
        }
        // A null message becomes an empty string. Lowercasing with Locale.ROOT keeps the phrase
        // tests independent of the device language.
        String message = error.getMessage();
        String lowered = (message == null ? "" : message).toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowered, "toLowerCase(...)");
        // The phrase groups are tried in this order and the first hit decides the code, so a
        // message naming both "dial relay gateway" and "packet connection" yields
        // carrier_probe_fd_failed.
        if (s7.f_2.L(lowered, "invalid relay mobile config", false) || s7.f_2.L(lowered, "invalid relay carrier config", false)) {
            return "carrier_probe_config_failed";
        }
        if (s7.f_2.L(lowered, "invalid owned relay carrier udp fd", false) || s7.f_2.L(lowered, "packet connection", false)
                || s7.f_2.L(lowered, "bound address", false) || s7.f_2.L(lowered, "wildcard bound", false)
                || s7.f_2.L(lowered, "bound outside", false)) {
            return "carrier_probe_fd_failed";
        }
        if (s7.f_2.L(lowered, "dial relay gateway", false)) {
            return "carrier_probe_dial_failed";
        }
        if (s7.f_2.L(lowered, "preflight rejected", false)) {
            return "carrier_probe_rejected";
        }
        if (s7.f_2.L(lowered, "carrier probe exchange", false)) {
            return "carrier_probe_exchange_failed";
        }
        return "carrier_probe_failed";
    }

    // Runs the carrier probe over a fresh bound socket and returns the resulting token.
    public final String buildPreflightToken(RelayGatewayGrant gateway) throws JSONException {
        // Must come before the socket opens, so an invalid lease opens nothing.
        validateLease(gateway, "preflight", null);
        ReleasableFd socket = this.socketSource.openBoundSocket();
        String token;
        try {
            // The probe is limited to the local addresses that the freshly bound socket reports.
            String probeConfig = new JSONObject().put("protocol", "artvpn-relay/1").put("allowed_local_ips", L1_2.u(socket.tokens))
                    .put("gateway_endpoint", gateway.endpoint).put("gateway_certificate_sha256", gateway.certificateSha256).put("lease_token", gateway.leaseToken)
                    .toString();
            Intrinsics.checkNotNullExpressionValue(probeConfig, "toString(...)");
            token = ProbeFlag.parseReceiptResponse(socket.takeFd(), probeConfig);
            // The finally block still closes the socket when this check throws.
            if (s7.f_2.V(token) || token.length() > 8192) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        } finally {
            // Runs on success and on every exception, after takeFd has handed the descriptor to
            // the probe.
            socket.close();
        }
        return token;
    }

    /**
     * Handles a wake request. It returns false without touching state for a malformed token, a
     * missing config or an existing session. Otherwise it sends one heartbeat without stats,
     * answers a preflight request with a probe token in a second heartbeat, and then requires an
     * eligible reply without an assignment. Only after that does it acknowledge the wake. Each
     * failure after the eligibility check records an ineligible state with a specific reason.
     */
    public final synchronized boolean startWithToken(RelayProviderEnvironment env, String token) {
        // The token must be 32 to 128 characters drawn only from letters, digits, underscore and
        // hyphen.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9_-]{32,128}$");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        if (!pattern.matcher(token).matches()) {
            return false;
        }
        RelayProviderConfig config = this.relayConfig;
        if (config == null) {
            return false;
        }
        if (this.activeSession != null) {
            return false;
        }
        String reason = ineligibilityReason(env, 50);
        if (reason != null) {
            this.state = new RelayNativeStatus("ineligible", reason, 0, 0);
            return false;
        }
        // Starts the wake from a clean probe and failure-tracking state, so an earlier streak
        // cannot mark this heartbeat stale.
        this.pendingProbeToken = null;
        this.preflightPending = false;
        this.firstFailedHeartbeatMillis = null;
        Object heartbeatResult;
        try {
            heartbeatResult = this.client.heartbeat(config, new RelayHeartbeatRequest(env, null, null));
        } catch (Throwable th) {
            heartbeatResult = NativeSupport.wrapFailure(th);
        }
        Throwable heartbeatError = U6.g_2.a(heartbeatResult);
        if (heartbeatError != null) {
            this.state = new RelayNativeStatus("ineligible", "wake_heartbeat_failed", 0, 0);
            return false;
        }
        RelayHeartbeatResult result = (RelayHeartbeatResult) heartbeatResult;
        // Only a carrier_not_ready refusal without an assignment can trigger the probe; any other
        // refusal falls through to the check below.
        if (!result.eligible && result.reason.equals("carrier_not_ready") && result.assignment == null) {
            RelayGatewayGrant gateway = result.gateway;
            boolean isPreflight = Intrinsics.areEqual(gateway == null ? null : gateway.purpose, "preflight");
            if (isPreflight) {
                Object tokenResult;
                try {
                    tokenResult = buildPreflightToken(result.gateway);
                } catch (Throwable th) {
                    tokenResult = NativeSupport.wrapFailure(th);
                }
                Throwable tokenError = U6.g_2.a(tokenResult);
                if (tokenError != null) {
                    this.state = new RelayNativeStatus("ineligible", classifyFailure(tokenError), 0, 0);
                    return false;
                }
                String preflightToken = (String) tokenResult;
                Object wakeResult;
                try {
                    wakeResult = this.client.heartbeat(config, new RelayHeartbeatRequest(env, preflightToken, null));
                } catch (Throwable th) {
                    wakeResult = NativeSupport.wrapFailure(th);
                }
                if (U6.g_2.a(wakeResult) != null) {
                    this.state = new RelayNativeStatus("ineligible", "wake_heartbeat_failed", 0, 0);
                    return false;
                }
                result = (RelayHeartbeatResult) wakeResult;
            }
        }
        // Example: an eligible reply that already carries an assignment fails with
        // unexpected_assignment rather than with the server's reason.
        if (!(result.eligible && result.assignment == null)) {
            this.state = new RelayNativeStatus("ineligible", result.assignment != null ? "unexpected_assignment" : result.reason, 0, 0);
            return false;
        }
        // Set to ready before the acknowledgement, so a failed acknowledgement overwrites it with
        // wake_ack_failed.
        this.state = new RelayNativeStatus("ready", null, 0, 0);
        Object ackResult;
        try {
            this.client.acknowledgeWake(config, token);
            ackResult = Unit.INSTANCE;
        } catch (Throwable th) {
            ackResult = NativeSupport.wrapFailure(th);
        }
        if (ackResult instanceof kotlin.Result.Failure) {
            this.state = new RelayNativeStatus("ineligible", "wake_ack_failed", 0, 0);
            return false;
        }
        return true;
    }

    /**
     * One heartbeat round. First come the local checks: eligibility, lease expiry and closed
     * transport. Then the counters are sent to the server. A failure can either be tolerated until
     * staleSeconds have passed or cause a release. The reply then releases, probes, renews or
     * starts a session. It returns early without doing anything when relayConfig is null.
     */
    public final synchronized void heartbeat(RelayProviderEnvironment env) {
        RelayTransportStats stats;
        RelayProviderConfig config = this.relayConfig;
        if (config == null) {
            return;
        }
        // Cleared on every round and set again only if this round builds a new preflight token.
        this.preflightPending = false;
        String ineligibleReason = checkEligibility(env, this.activeSession != null);
        if (ineligibleReason != null) {
            // Local ineligibility releases the session and reports the reason to the server.
            releaseSession(ineligibleReason, true);
            this.state = new RelayNativeStatus("ineligible", ineligibleReason, 0, 0);
            return;
        }
        ActiveProvider active = this.activeSession;
        // Checked locally in epoch seconds; expiry releases the session without reporting.
        if (active != null && (System.currentTimeMillis() / 1000) >= active.leaseExpiresAtEpochSeconds) {
            releaseSession("lease_expired", false);
            this.state = new RelayNativeStatus("ineligible", "lease_expired", 0, 0);
            return;
        }
        if (active == null) {
            stats = null;
        } else {
            stats = active.session.readStats();
        }
        // A transport that reports itself closed ends the session as p2p_failed, and that failure
        // is reported.
        boolean closed = Intrinsics.areEqual(stats == null ? null : stats.state, "closed");
        if (closed) {
            releaseSession("p2p_failed", true);
            this.state = new RelayNativeStatus("ineligible", "p2p_failed", 0, 0);
            return;
        }
        // Counts down the fast heartbeats that computeNextDelay grants until traffic counters have
        // been seen.
        if (active != null && !active.gatewayCountersReported && active.earlyStatsHeartbeatsRemaining > 0) {
            active.earlyStatsHeartbeatsRemaining--;
        }
        String probeToken = this.pendingProbeToken;
        RelayHeartbeatResult result;
        try {
            result = this.client.heartbeat(config, new RelayHeartbeatRequest(env, probeToken, stats));
        } catch (Exception e) {
            // An http_409 reply to a heartbeat carrying a probe token means the probe was
            // rejected. The token and the failure streak are dropped, and the active session is
            // not released.
            if (probeToken != null && e instanceof RelayReasonException && Intrinsics.areEqual(e.getMessage(), "http_409")) {
                this.pendingProbeToken = null;
                this.firstFailedHeartbeatMillis = null;
                this.state = new RelayNativeStatus("ineligible", "carrier_probe_rejected", 0, 0);
                return;
            }
            // elapsedRealtime keeps the streak unaffected by wall-clock changes. Example with
            // staleSeconds 30: failures at 0 s and 20 s keep the session, while a failure at 31 s
            // releases it as heartbeat_stale.
            long now = SystemClock.elapsedRealtime();
            Long firstFailure = this.firstFailedHeartbeatMillis;
            long failingSince;
            if (firstFailure != null) {
                failingSince = firstFailure;
            } else {
                this.firstFailedHeartbeatMillis = now;
                failingSince = now;
            }
            if (now - failingSince >= config.staleSeconds * 1000L) {
                releaseSession("heartbeat_stale", false);
                this.state = new RelayNativeStatus("ineligible", "heartbeat_stale", 0, 0);
            }
            // Below the stale threshold the previous state is kept unchanged.
            return;
        }
        this.firstFailedHeartbeatMillis = null;
        this.pendingProbeToken = null;
        // Set once any uplink or downlink bytes appear, which ends the 1000 cadence in
        // computeNextDelay.
        if (active != null && stats != null && (stats.uplinkBytes > 0 || stats.downlinkBytes > 0)) {
            active.gatewayCountersReported = true;
        }
        if (!result.eligible) {
            if (this.activeSession != null) {
                String serverReason = result.reason;
                String releaseReason = "battery_low";
                // Server reasons are mapped to local release codes: native_disconnected and
                // session_inactive become vpn_lost, metered_network and wifi_required become
                // wifi_lost, and battery_low is kept. The release is not reported back to the
                // server.
                switch (serverReason) {
                    case "native_disconnected":
                        releaseReason = "vpn_lost";
                        break;
                    case "metered_network":
                        releaseReason = "wifi_lost";
                        break;
                    case "session_inactive":
                        releaseReason = "vpn_lost";
                        break;
                    case "battery_low":
                        break;
                    case "wifi_required":
                        releaseReason = "wifi_lost";
                        break;
                    default:
                        releaseReason = s7.f_2.j0(64, serverReason);
                        break;
                }
                releaseSession(releaseReason, false);
            }
            String reason = result.reason;
            RelayGatewayGrant gateway = result.gateway;
            String nextProbeToken = null;
            if (gateway != null) {
                // A gateway is used only for a carrier_not_ready refusal with a preflight purpose;
                // other gateways are ignored.
                if (!reason.equals("carrier_not_ready") || !gateway.purpose.equals("preflight")) {
                    gateway = null;
                }
                if (gateway != null) {
                    try {
                        // On success the token waits in pendingProbeToken for the next, sooner
                        // heartbeat. On failure the classified probe code replaces the server
                        // reason and the pending token stays null.
                        nextProbeToken = buildPreflightToken(gateway);
                        this.preflightPending = true;
                    } catch (Exception e) {
                        reason = classifyFailure(e);
                    }
                    this.pendingProbeToken = nextProbeToken;
                }
            }
            this.state = new RelayNativeStatus("ineligible", reason, 0, 0);
            return;
        }
        RelayProviderAssignment assignment = result.assignment;
        ActiveProvider current = this.activeSession;
        if (current != null) {
            if (assignment == null) {
                releaseSession("assignment_ended", false);
                this.state = new RelayNativeStatus("ineligible", "assignment_ended", 0, 0);
                return;
            }
            // A different pair id does not disturb the running session. The state stays helping
            // but carries unexpected_assignment.
            if (!assignment.pairId.equals(current.pairId)) {
                this.state = buildHelpingState(current, "unexpected_assignment");
                return;
            }
            // Any change in policy, including one appearing or disappearing, ends the assignment.
            if (!Intrinsics.areEqual(assignment.providerPolicy, current.providerPolicy)) {
                releaseSession("assignment_ended", false);
                this.state = new RelayNativeStatus("ineligible", "assignment_ended", 0, 0);
                return;
            }
            try {
                // Lease renewal comes first, then the wake lock renewal. Any exception from either
                // releases the session as carrier_failed and reports it.
                renewLease(current, assignment.gateway);
                if (!this.wakeLock.renew(current.pairId)) {
                    throw new IllegalStateException("Check failed.");
                }
                this.state = buildHelpingState(current, null);
            } catch (Exception e) {
                releaseSession("carrier_failed", true);
                this.state = new RelayNativeStatus("ineligible", "carrier_failed", 0, 0);
            }
            return;
        }
        if (assignment == null) {
            this.state = new RelayNativeStatus("ready", null, 0, 0);
            return;
        }
        RelayManualProviderPolicy policy = assignment.providerPolicy;
        // A new pair under a policy must meet the policy's newPairBatteryMinPercent with no
        // charging bypass. metered_wifi is reported as wifi_lost, and errors from that report are
        // swallowed.
        if (policy != null) {
            String reason = ineligibilityReason(env, policy.newPairBatteryMinPercent);
            if (reason != null) {
                try {
                    this.client.reportFailure(config, assignment.pairId, reason.equals("metered_wifi") ? "wifi_lost" : reason);
                } catch (Throwable th) {
                    NativeSupport.wrapFailure(th);
                }
                this.state = new RelayNativeStatus("ineligible", reason, 0, 0);
                return;
            }
        }
        establishP2p(config, assignment);
    }

    // Sets up the P2P transport for a new assignment; on failure the assignment is reported and torn down.
    public final void establishP2p(RelayProviderConfig config, RelayProviderAssignment assignment) {
        // Handed to the ActionRunnable registered at the network_watch stage, and checked both
        // before and after the session is stored.
        AtomicBoolean networkLost = new AtomicBoolean(false);
        long startedAt = SystemClock.elapsedRealtime();
        // Names the last step begun. Only the failure path reports it, together with the elapsed
        // time.
        String stage = "assignment_validation";
        ReleasableFd p2pSocket = null;
        ReleasableFd carrierSocket = null;
        TunnelSession tunnel = null;
        // Once the active session exists it owns the wake lock.
        boolean preserveWakeLock = false;
        Exception error = null;
        try {
            try {
                validateAssignment(assignment);
                String pairId = assignment.pairId;
                RelayGatewayGrant lease = assignment.gateway;
                stage = "wake_lock";
                if (!this.wakeLock.acquire(pairId)) {
                    throw new IllegalStateException("Check failed.");
                }
                stage = "p2p_socket";
                p2pSocket = this.socketSource.openBoundSocket();
                List localAddresses = p2pSocket.tokens;
                long networkId = p2pSocket.ownerId;
                stage = "carrier_socket";
                carrierSocket = this.socketSource.openBoundSocket();
                stage = "socket_validation";
                // Both sockets must share the same ownerId and the same local address list,
                // otherwise socket_validation fails.
                if (networkId != carrierSocket.ownerId) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                if (!localAddresses.equals(carrierSocket.tokens)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                String jsonPayload = new JSONObject().put("protocol", "artvpn-relay/1").put("pair_id", pairId).put("allowed_local_ips", L1_2.u(localAddresses)).put("stun_urls", L1_2.u(config.stunUrls)).put("max_candidates", config.maxCandidates).put("recipient_ticket_sha256", assignment.recipientTicketSha256).put("gateway_endpoint", lease.endpoint).put("gateway_certificate_sha256", lease.certificateSha256).put("lease_token", lease.leaseToken).put("runtime_identity", lease.runtimeIdentity).toString();
                Intrinsics.checkNotNullExpressionValue(jsonPayload, "toString(...)");
                stage = "transport_create";
                // The descriptors are taken before newProvider; the finally block still closes
                // both socket holders.
                int p2pFd = p2pSocket.takeFd();
                int carrierFd = carrierSocket.takeFd();
                MobileSession mobileSession = Androidruntime.newProvider(jsonPayload, p2pFd, carrierFd);
                Intrinsics.checkNotNullExpressionValue(mobileSession, "newProvider(...)");
                tunnel = new TunnelSession(mobileSession);
                stage = "network_watch";
                NetworkWatch registration = this.socketSource.requestNetworkById(networkId, new ActionRunnable(networkLost, 4, this));
                // Loss before the session is stored: the registration is closed here and a
                // RelayStateException is thrown, which the catch turns into wifi_lost.
                if (networkLost.get()) {
                    Object closeResult;
                    try {
                        registration.close();
                        closeResult = Unit.INSTANCE;
                    } catch (Throwable th) {
                        closeResult = NativeSupport.wrapFailure(th);
                    }
                    if (U6.g_2.a(closeResult) != null) {
                        this.failureHandler.a();
                    }
                    throw new RelayStateException("network_lost");
                }
                String relayTicket = assignment.relayTicket;
                Intrinsics.checkNotNull(relayTicket);
                ActiveProvider provider = new ActiveProvider(pairId, relayTicket, lease.expiresAtEpochSeconds, tunnel, registration, assignment.providerPolicy);
                // From here releaseSession owns the cleanup, including the wake lock.
                this.activeSession = provider;
                preserveWakeLock = true;
                // Covers loss that arrives between the registration and the session being stored.
                if (networkLost.get()) {
                    releaseSession("wifi_lost", true);
                    this.state = new RelayNativeStatus("ineligible", "wifi_lost", 0, 0);
                    return;
                }
                // A single deadline covers signalling and transport start together.
                long deadline = SystemClock.elapsedRealtime() + config.p2pConnectMs;
                stage = "local_signals";
                String localSignals = mobileSession.localSignals();
                Intrinsics.checkNotNullExpressionValue(localSignals, "localSignals(...)");
                byte[] bytes = localSignals.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                // The local signals must be 1 to 8192 bytes in UTF-8.
                if (!(1 <= bytes.length && bytes.length < 8193)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                stage = "signal_send";
                this.client.sendDescription(config, pairId, relayTicket, localSignals);
                long cursor = 0;
                RelaySignalMessage remoteDescription = null;
                int attempt = 0;
                // Up to 16 polls, each waiting at least 1 ms and at most min(2000, time
                // remaining). Example with p2pConnectMs 5000: the first poll waits 2000. The
                // cursor advances to the highest sequence seen, and the loop stops after a batch
                // that contains a non-empty payload, keeping the last one.
                while (true) {
                    if (remoteDescription != null || SystemClock.elapsedRealtime() >= deadline || attempt >= 16) {
                        break;
                    }
                    attempt++;
                    stage = "signal_poll";
                    long remainingDelay = deadline - SystemClock.elapsedRealtime();
                    long timeout = remainingDelay < 1 ? 1L : remainingDelay;
                    List<RelaySignalMessage> messages = this.client.pollMessages(config, pairId, provider.relayTicket, cursor, (int) Math.min(2000, timeout));
                    for (RelaySignalMessage message : messages) {
                        cursor = Math.max(cursor, message.sequence);
                        if (!s7.f_2.V(message.payload)) {
                            remoteDescription = message;
                        }
                    }
                }
                if (remoteDescription == null) {
                    stage = "signal_poll";
                    throw new IllegalArgumentException("Relay recipient signals are unavailable.");
                }
                stage = "signal_apply";
                mobileSession.addRemoteSignal(remoteDescription.payload);
                long transportTimeout = deadline - SystemClock.elapsedRealtime();
                stage = "transport_start";
                // Keeps a positive timeout even when signalling used up the deadline.
                if (transportTimeout < 1) {
                    transportTimeout = 1;
                }
                mobileSession.start(transportTimeout);
                this.state = buildHelpingState(provider, null);
                return;
            } catch (Exception e) {
                error = e;
            }
            // The elapsed time is clamped to 0..25000 ms before reporting; a reporter error is
            // swallowed.
            long latencyMs = Clamps.clamp(SystemClock.elapsedRealtime() - startedAt, 0L, 25000L);
            try {
                this.latencyReporter.invoke(stage, Long.valueOf(latencyMs));
            } catch (Throwable th) {
                NativeSupport.wrapFailure(th);
            }
            // A RelayStateException, raised here only for network loss, maps to wifi_lost; every
            // other error maps to p2p_failed.
            String reasonCode = error instanceof RelayStateException ? "wifi_lost" : "p2p_failed";
            ActiveProvider active = this.activeSession;
            TunnelSession currentTunnel = active == null ? null : active.session;
            // If this attempt's tunnel became the active session, releaseSession closes and
            // reports. Otherwise the wake lock, the tunnel and the failure report are handled
            // directly here.
            if (tunnel != null && currentTunnel == tunnel) {
                releaseSession(reasonCode, true);
            } else {
                this.wakeLock.releaseIfHeld(assignment.pairId);
                Object closeResult = null;
                if (tunnel != null) {
                    try {
                        // compareAndSet makes the close happen at most once, even if another path
                        // closes the same tunnel.
                        if (((AtomicBoolean) tunnel.closed).compareAndSet(false, true)) {
                            ((MobileSession) tunnel.session).close();
                        }
                        closeResult = Unit.INSTANCE;
                    } catch (Throwable th) {
                        closeResult = NativeSupport.wrapFailure(th);
                    }
                }
                if (U6.g_2.a(closeResult) != null) {
                    this.failureHandler.a();
                }
                try {
                    this.client.reportFailure(config, assignment.pairId, reasonCode);
                } catch (Throwable th) {
                    NativeSupport.wrapFailure(th);
                }
            }
            this.state = new RelayNativeStatus("ineligible", reasonCode, 0, 0);
        } finally {
            // The wake lock survives only when the session took ownership of it. Both sockets are
            // closed on every path, including the early returns.
            if (!preserveWakeLock) {
                this.wakeLock.releaseIfHeld(assignment.pairId);
            }
            if (p2pSocket != null) {
                p2pSocket.close();
            }
            if (carrierSocket != null) {
                carrierSocket.close();
            }
        }
    }

    /**
     * If reading stats throws, a closed zero-counter record is used instead, so the state is still
     * helping but shows 0 uplink and 0 downlink.
     */
    public static RelayNativeStatus buildHelpingState(ActiveProvider active, String unexpectedReason) {
        Object stats;
        try {
            stats = active.session.readStats();
        } catch (Throwable th) {
            stats = NativeSupport.wrapFailure(th);
        }
        if (stats instanceof kotlin.Result.Failure) {
            stats = new RelayTransportStats("closed", 0, 0);
        }
        RelayTransportStats currentStats = (RelayTransportStats) stats;
        return new RelayNativeStatus("helping", unexpectedReason, currentStats.uplinkBytes, currentStats.downlinkBytes);
    }

    /**
     * While a session is active, the counters are refreshed on every read and the previous reason
     * is kept.
     */
    public final synchronized RelayNativeStatus getState() {
        ActiveProvider active = this.activeSession;
        if (active == null) {
            return this.state;
        }
        this.state = buildHelpingState(active, this.state.reason);
        return this.state;
    }

    /**
     * Same as stop, except that the release is not reported to the server.
     */
    public final synchronized void stopQuietly(String reason) {
        Intrinsics.checkNotNullParameter(reason, "reason");
        releaseSession(reason, false);
        this.relayConfig = null;
        this.pendingProbeToken = null;
        this.preflightPending = false;
        this.firstFailedHeartbeatMillis = null;
        this.state = new RelayNativeStatus("off", reason, 0, 0);
    }

    public final synchronized void stop(String reason) {
        Intrinsics.checkNotNullParameter(reason, "reason");
        // relayConfig is still set when releaseSession runs, so its ineligible state is
        // overwritten with off below.
        releaseSession(reason, true);
        this.relayConfig = null;
        this.pendingProbeToken = null;
        this.preflightPending = false;
        this.firstFailedHeartbeatMillis = null;
        this.state = new RelayNativeStatus("off", reason, 0, 0);
    }

    /**
     * Validates the new lease against the active pair, hands the token to the session, and only
     * after renewLease succeeds stores the new expiry that heartbeat checks.
     */
    public final void renewLease(ActiveProvider active, RelayGatewayGrant newLease) {
        validateLease(newLease, "carrier", active.pairId);
        long expiry = newLease.expiresAtEpochSeconds;
        if (expiry <= (System.currentTimeMillis() / 1000)) {
            throw new RelayReasonException("lease_expired", 0);
        }
        ((MobileSession) active.session.session).renewLease(newLease.leaseToken);
        active.leaseExpiresAtEpochSeconds = expiry;
    }

    /**
     * Releases the active session; it does nothing when none exists. activeSession is cleared
     * first, so a repeated call returns at once. The stats are read before the tunnel closes so
     * the final counters survive. Errors while closing the watch or the tunnel are passed to the
     * failure handler instead of being thrown.
     */
    public final void releaseSession(String reason, boolean reportFailure) {
        Object closeResult = Unit.INSTANCE;
        ActiveProvider current = this.activeSession;
        if (current == null) {
            return;
        }
        TunnelSession session = current.session;
        String pairId = current.pairId;
        String reportedReason = null;
        this.activeSession = null;
        this.wakeLock.releaseIfHeld(pairId);
        Object statsResult;
        try {
            statsResult = session.readStats();
        } catch (Throwable th) {
            statsResult = NativeSupport.wrapFailure(th);
        }
        RelayTransportStats stats = (RelayTransportStats) (statsResult instanceof kotlin.Result.Failure ? null : statsResult);
        Object networkResult;
        try {
            current.networkWatch.close();
            networkResult = Unit.INSTANCE;
        } catch (Throwable th) {
            networkResult = NativeSupport.wrapFailure(th);
        }
        if (U6.g_2.a(networkResult) != null) {
            this.failureHandler.a();
        }
        try {
            if (((AtomicBoolean) session.closed).compareAndSet(false, true)) {
                ((MobileSession) session.session).close();
            }
        } catch (Throwable th) {
            closeResult = NativeSupport.wrapFailure(th);
        }
        if (U6.g_2.a(closeResult) != null) {
            this.failureHandler.a();
        }
        if (reportFailure) {
            RelayProviderConfig config = this.relayConfig;
            // Only these reasons are reported to the server, some under a broader code.
            switch (reason) {
                case "p2p_failed":
                    reportedReason = "p2p_failed";
                    break;
                case "carrier_failed":
                    reportedReason = "carrier_failed";
                    break;
                case "vpn_lost":
                    reportedReason = "vpn_lost";
                    break;
                case "metered_wifi":
                    reportedReason = "wifi_lost";
                    break;
                case "service_destroy":
                    reportedReason = "user_disconnect";
                    break;
                case "consent_revoked":
                    reportedReason = "user_disconnect";
                    break;
                case "wifi_lost":
                    reportedReason = "wifi_lost";
                    break;
                case "network_changed":
                    reportedReason = "network_changed";
                    break;
                case "user_disconnect":
                    reportedReason = "user_disconnect";
                    break;
                case "battery_low":
                    reportedReason = "battery_low";
                    break;
                default:
                    break;
            }
            // Reporting also needs a config; reasons outside the switch, such as lease_expired,
            // are never reported.
            if (config != null && reportedReason != null) {
                try {
                    this.client.reportFailure(config, pairId, reportedReason);
                } catch (Throwable th) {
                    NativeSupport.wrapFailure(th);
                }
            }
        }
        // off when no config remains, otherwise ineligible, together with the last counters (0
        // when they could not be read).
        this.state = new RelayNativeStatus(this.relayConfig == null ? "off" : "ineligible", reason, stats != null ? stats.uplinkBytes : 0L, stats != null ? stats.downlinkBytes : 0L);
    }
}
