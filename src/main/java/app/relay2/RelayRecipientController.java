/*
 * Runs the recipient side of one relay pairing. establishRecipient opens a bound socket and
 * creates a native session. It then sends local signals through relayApi, long-polls for a usable
 * remote signal and starts a peer-to-peer link that is exposed on a loopback port. markChecking,
 * confirmProof and pollEndReason then act on the stored activeSession, while reportFailure,
 * onProofFailed and terminateSession tear it down. Shared fields change under the object's
 * monitor; network calls run outside it and are followed by a re-check, so a stop that lands
 * mid-call makes the caller throw "cancelled".
 */
package app.relay2;

import android.os.SystemClock;

import app.cache.RemoteFlag;
import app.holder.MultiTypeHolder;
import app.journal.ServiceLambda;
import app.journal.VpnServiceAction;
import app.shared.TypedWrapper;
import app.vpn.work.VpnTaskRunnable;
import com.artfiltersai.apps.vpn.runtimebinding.androidruntime.Androidruntime;
import com.artfiltersai.apps.vpn.runtimebinding.androidruntime.MobileSession;
import com.google.android.gms.internal.measurement.L1_2;

import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;

import screens.core.TunnelStarter;

import java.time.Instant;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class RelayRecipientController {
    public final RelayRecipientClient relayApi;
    public final TypedWrapper socketSource;
    public final TunnelStarter onNetworkLost;
    public final VpnServiceAction cleanupAction;

    /**
     * True only while establishRecipient is running; together with a non-null activeSession it
     * rejects a second concurrent attempt.
     */
    public boolean recipientActive;
    // Bumped on every start and stop so that a stale attempt can tell it was cancelled.
    public long generation;
    /**
     * Set once the native session and the network request exist, and cleared by the failure and
     * termination paths; markChecking, confirmProof and pollEndReason compare against this
     * reference to detect a swap.
     */
    public ActiveRecipient activeSession;
    /**
     * Null while running; the first stop sets it, and terminateSession and onProofFailed return
     * early when it is non-null, so only one stop takes effect per attempt.
     */
    public String stopReason;
    public RelayRecipientStatus status;

    public RelayRecipientController(RelayRecipientClient relayApi, TypedWrapper socketSource,
                                    RemoteFlag remoteFlag, TunnelStarter onNetworkLost, VpnServiceAction cleanupAction) {
        this.relayApi = relayApi;
        this.socketSource = socketSource;
        this.onNetworkLost = onNetworkLost;
        this.cleanupAction = cleanupAction;
        // Starts as "idle" with no reason; getStatus returns this until a session exists.
        status = new RelayRecipientStatus("idle", null);
    }

    public final RelayRecipientEstablished establishRecipient(RelayRecipientConfig config) throws Exception {
        // The deadline is epoch milliseconds, so it is compared against the wall clock, not
        // elapsedRealtime.
        if (System.currentTimeMillis() >= config.deadlineEpochMs) throw new IllegalStateException("Relay deadline has expired.");
        long localGeneration;
        synchronized (this) {
            if (activeSession != null || recipientActive) throw new IllegalStateException("A relay recipient session is already active.");
            recipientActive = true;
            // localGeneration identifies this attempt; any later start or stop bumps generation,
            // and every re-check below compares against it.
            localGeneration = generation + 1;
            generation = localGeneration;
            stopReason = null;
        }
        // Elapsed time uses the monotonic clock, so a wall-clock change cannot distort p2pMs.
        var started = SystemClock.elapsedRealtime();
        var boundSocket = (ReleasableFd)null;
        var nativeSession = (MultiTypeHolder)null;
        var closeNetwork = (OnceCloseable)null;
        // Set in the catch only when this attempt still owns the shared state; it decides whether
        // a failure is reported.
        var p2pFailure = false;
        try {
            // boundSocket is closed in the finally block on both success and failure, even after
            // takeFd has been called on it.
            boundSocket = socketSource.openBoundSocket();
            var localConfig = new JSONObject()
                    .put("protocol", "artvpn-relay/1")
                    .put("pair_id", config.pairId)
                    .put("allowed_local_ips", L1_2.u(boundSocket.tokens))
                    .put("stun_urls", L1_2.u(config.stunUrls))
                    .put("max_candidates", config.maxCandidates)
                    .put("ticket", config.relayTicket)
                    .toString();
            nativeSession = new MultiTypeHolder(Androidruntime.newRecipient(localConfig, boundSocket.takeFd()));
            closeNetwork = socketSource.requestNetworkById(boundSocket.ownerId,
                    new ServiceLambda(10, this)::invoke);
            synchronized (this) {
                // Re-checked after the slow native setup: if a stop ran meanwhile, this throws and
                // the catch releases the session and network request just created.
                if (generation != localGeneration || !recipientActive || activeSession != null)
                    throw new IllegalStateException("Relay recipient connection was cancelled.");
                activeSession = new ActiveRecipient(config, nativeSession, closeNetwork);
            }
            var localSignals = ((MobileSession) nativeSession.primary).localSignals();
            var localSignalsBytes = localSignals.getBytes(Charsets.UTF_8);
            int size = localSignalsBytes.length;
            // Local signals must encode to 1..maxMessageBytes UTF-8 bytes; for example, 5000 bytes
            // against a limit of 4096 fails and takes the p2p_failed path.
            if (!(1 <= size && size <= config.maxMessageBytes)) throw new IllegalArgumentException("Failed requirement.");
            relayApi.sendDescription(config, localSignals);
            synchronized (this) {
                if (generation != localGeneration || activeSession == null || activeSession.session != nativeSession)
                    throw new IllegalStateException("Relay recipient connection was cancelled.");
            }

            // Long-poll for provider signals
            var remoteSignal = (RelaySignalMessage)null;
            // Cursor passed to pollMessages; it only grows, taking the highest sequence seen in
            // each batch.
            var afterSequence = 0L;
            while (true) {
                if (!(remoteSignal == null)) break;
                // If the deadline passes before any usable signal arrives, the attempt fails.
                if (!(System.currentTimeMillis() < config.deadlineEpochMs))
                    throw new IllegalArgumentException("Relay provider signals are unavailable.");
                // Each poll waits at most the time left until the deadline, for example pollMs
                // 25000 with 10000 ms remaining gives a timeout of 10000; the floor of 1 covers
                // time spent between the check above and this line.
                var remainingMs = Math.max(1L, config.deadlineEpochMs - System.currentTimeMillis());
                var timeout = (int) Math.min(config.pollMs, remainingMs);
                var messages = relayApi.pollMessages(config, afterSequence, timeout);
                synchronized (this) {
                    if (generation != localGeneration || activeSession == null || activeSession.session != nativeSession)
                        throw new IllegalStateException("Relay recipient connection was cancelled.");
                }
                // The whole batch is scanned, so the last message whose payload makes s7.f_2.V
                // return false becomes remoteSignal; the loop ends only once one is found.
                for (var message : messages) {
                    afterSequence = Math.max(afterSequence, message.sequence);
                    if (!s7.f_2.V(message.payload)) {
                        remoteSignal = message;
                    }
                }
            }
            ((MobileSession) nativeSession.primary).addRemoteSignal(remoteSignal.payload);
            // The connect budget is p2pConnectMs capped at the time left until the deadline, with
            // at least 1 ms.
            var connectRemaining = Math.max(1L, config.deadlineEpochMs - System.currentTimeMillis());
            ((MobileSession) nativeSession.primary).start(Math.min(config.p2pConnectMs, connectRemaining));
            synchronized (this) {
                if (generation != localGeneration || activeSession == null || activeSession.session != nativeSession)
                    throw new IllegalStateException("Relay recipient connection was cancelled.");
            }
            var loopbackPort = (int) ((MobileSession) nativeSession.primary).loopbackPort();
            // The native side must report a usable TCP port in 1..65535.
            if (!(1 <= loopbackPort && loopbackPort < 65536)) throw new IllegalArgumentException("Failed requirement.");
            var elapsed = SystemClock.elapsedRealtime() - started;
            // Clamped so that a zero or negative reading becomes 0.
            var p2pMs = elapsed > 0 ? elapsed : 0L;
            relayApi.reportEvent(config, "p2p_connected");
            synchronized (this) {
                if (generation != localGeneration || activeSession == null || activeSession.session != nativeSession)
                    throw new IllegalStateException("Relay recipient connection was cancelled.");
                // Only recipientActive is cleared; activeSession stays set, so another
                // establishRecipient is still rejected until this session is terminated.
                recipientActive = false;
                // Moves to "connecting"; markChecking and confirmProof advance it later, and the
                // byte counters start at 0.
                status = new RelayRecipientStatus("connecting", null, config.pairId,
                        config.actualServerId, config.actualCountryCode,
                        Long.valueOf(p2pMs), null, 0L, 0L, config.entrypoint);
            }
            return new RelayRecipientEstablished(p2pMs, loopbackPort);
        } catch (Exception error) {
            p2pFailure = true;
            synchronized (this) {
                // Only the attempt whose generation still matches rolls the state back; bumping
                // generation makes any other check for this attempt fail too.
                if (generation == localGeneration) {
                    generation++;
                    recipientActive = false;
                    // activeSession is cleared only if it still holds this attempt's session, not
                    // one installed by a newer attempt.
                    if (activeSession != null && activeSession.session == nativeSession) {
                        activeSession = null;
                    }
                    stopReason = "p2p_failed";
                    status = RelayRecipientStatus.copy(status, "failed", "p2p_failed", null, 0L, 0L, 1020);
                } else {
                    // A newer attempt or a termination has already taken over.
                    p2pFailure = false;
                }
            }
            // Resources this attempt created are released in both branches; a failure while
            // closing calls cleanupAction.a() instead of masking the original error.
            if (closeNetwork != null) {
                try { closeNetwork.close(); } catch (Throwable t) {
                    cleanupAction.a();
                }
            }
            if (nativeSession != null) {
                try { nativeSession.closeSession(); } catch (Throwable t) {
                    cleanupAction.a();
                }
            }
            if (p2pFailure) {
                // The report is sent only when this attempt still owned the state, so a stop that
                // has already taken over sends no duplicate p2p_failed.
                try { relayApi.reportFailure(config, "p2p_failed"); } catch (Throwable ignored) {
                    // Best-effort report; the original error is rethrown below.
                }
            }
            throw error;
        } finally {
            if (boundSocket != null) {
                boundSocket.close();
            }
        }
    }

    /**
     * Reads the session under the lock, reports "checking" outside it, then updates status only if
     * the same session is still active.
     */
    public final void markChecking() {
        ActiveRecipient session;
        synchronized (this) {
            session = activeSession;
            if (session == null) throw new IllegalStateException("Relay recipient is unavailable.");
        }
        relayApi.reportEvent(session.config, "checking");
        synchronized (this) {
            if (activeSession != session) throw new IllegalStateException("Relay recipient connection was cancelled.");
            status = RelayRecipientStatus.copy(status, "checking", null, null, 0L, 0L, 1020);
        }
    }

    /**
     * Validates the local proof and posts it to the pair's result path with a 3000 ms timeout. It
     * then checks every field of the reply, marks the session connected and returns the server's
     * expiry in epoch milliseconds.
     */
    public final long confirmProof(RelayRecipientProof proof) throws JSONException {
        ActiveRecipient session;
        synchronized (this) {
            session = activeSession;
            if (session == null) throw new IllegalStateException("Relay recipient is unavailable.");
        }
        var config = session.config;
        var ip = proof.observedEgressIp;
        // The observed IP must be 3..64 characters, and both the HTTPS and DNS checks must have
        // passed; otherwise nothing is sent.
        if (!(3 <= ip.length() && ip.length() < 65) || !proof.httpsOk || !proof.dnsOk)
            throw new IllegalArgumentException("Failed requirement.");
        var path = RelayRecipientClient.resultPath(config);
        var body = config.toDeviceJson()
                .put("role", "recipient")
                .put("event", "proof")
                .put("observed_egress_ip", ip)
                .put("https_ok", true)
                .put("dns_ok", true)
                .put("total_ms", RangesKt.coerceIn(proof.totalMs, 0L, config.proofMs))
                .put("recipient_uplink_bytes", RangesKt.coerceIn(proof.uplinkBytes, 0L, 1073741824L))
                .put("recipient_downlink_bytes", RangesKt.coerceIn(proof.downlinkBytes, 0L, 1073741824L));
        var response = RelayRecipientClient.post(config, path, body, 3000);
        // The reply must echo this protocol, pair and role and report the state "connected" with
        // no end fields; any mismatch throws before status changes.
        if (!Objects.equals(response.getString("protocol"), "artvpn-relay/1"))
            throw new IllegalArgumentException("Failed requirement.");
        if (!Objects.equals(response.getString("pair_id"), config.pairId))
            throw new IllegalArgumentException("Failed requirement.");
        if (!Objects.equals(response.getString("role"), "recipient"))
            throw new IllegalArgumentException("Failed requirement.");
        if (!Objects.equals(response.getString("state"), "connected"))
            throw new IllegalArgumentException("Failed requirement.");
        if (!(response.isNull("ended_at") && response.isNull("end_reason")))
            throw new IllegalArgumentException("Failed requirement.");
        // Instant.parse requires ISO-8601 text; a malformed timestamp throws
        // DateTimeParseException.
        var connectedAt = Instant.parse(response.getString("connected_at")).toEpochMilli();
        var expiresAt = Instant.parse(response.getString("expires_at")).toEpochMilli();
        // connectedAt may be up to 5000 ms later than the local clock and still pass.
        if (!(connectedAt <= System.currentTimeMillis() + 5000L)) throw new IllegalArgumentException("Failed requirement.");
        if (!(expiresAt > System.currentTimeMillis() && expiresAt > connectedAt))
            throw new IllegalArgumentException("Failed requirement.");
        if (!(expiresAt > System.currentTimeMillis())) throw new IllegalStateException("Relay connected expiration is not in the future.");
        // The server expiry must be at least the config's expiry converted to milliseconds, for
        // example 1700000000 s becomes 1700000000000 ms.
        if (!(expiresAt >= config.expiresAtEpochSeconds * 1000L)) throw new IllegalStateException("Relay connected expiration was not promoted.");

        var stats = session.session.parseConnectionStats();
        synchronized (this) {
            if (activeSession != session) throw new IllegalStateException("Relay recipient connection was cancelled.");
            // Byte counts come from the native session's stats, not from the proof.
            status = RelayRecipientStatus.copy(status, "connected", null, proof.totalMs, stats.uplinkBytes, stats.downlinkBytes, 572);
        }
        return expiresAt;
    }

    /**
     * Returns null while the remote pair is still connected, otherwise its end reason; the local
     * status must already be "connected".
     */
    public final String pollEndReason() {
        ActiveRecipient session;
        synchronized (this) {
            session = activeSession;
            if (session == null) throw new IllegalStateException("Relay recipient is unavailable.");
        }
        var remote = relayApi.getPairState(session.config);
        synchronized (this) {
            if (activeSession != session) throw new IllegalStateException("Relay recipient connection was cancelled.");
            if (!Objects.equals(status.state, "connected"))
                throw new IllegalStateException("Relay recipient is not connected.");
        }
        switch (remote.state) {
            case "connected" -> {
                return null;
            }
            case "ended", "ending" -> {
                var raw = remote.endReason;
                if (raw == null) throw new IllegalStateException("Relay terminal state has no reason.");
                return raw;
            }
            // Any other remote state, such as one from before connection, is an error.
            default -> throw new IllegalStateException(com.margelo.nitro.iap.f_2.r("Relay connected pair regressed to ", remote.state, "."));
        }
    }

    /**
     * Stops the session under the lock, and reports to the server only when the caller asks for it
     * and a session was actually torn down.
     */
    public final void reportFailure(String reason, boolean clientInitiated) {
        RelayRecipientConfig terminal;
        synchronized (this) {
            // terminateSession does not lock itself, so it must run inside this block.
            terminal = terminateSession(reason);
        }
        if (clientInitiated && terminal != null) {
            String wireReason;
            switch (reason) {
                case "deadline_exceeded" -> wireReason = "deadline_exceeded";
                case "network_changed" -> wireReason = "network_changed";
                case "wifi_lost" -> wireReason = "wifi_lost";
                case "vpn_lost" -> wireReason = "vpn_lost";
                case "inner_failed" -> wireReason = "inner_failed";
                case "proof_failed" -> wireReason = "proof_failed";
                case "p2p_failed" -> wireReason = "p2p_failed";
                // Any reason not listed above is sent as "user_disconnect".
                default -> wireReason = "user_disconnect";
            }
            reportFailureAsync(terminal, wireReason);
        }
    }

    /**
     * Does nothing if a stop already happened or no session exists. Shared state is cleared under
     * the lock before the blocking report, so concurrent calls see the stop at once.
     */
    public final void onProofFailed() {
        ActiveRecipient session;
        RelayRecipientConfig sessionConfig;
        synchronized (this) {
            if (stopReason != null) return;
            session = activeSession;
            if (session == null) return;
            generation++;
            recipientActive = false;
            activeSession = null;
            stopReason = "proof_failed";
            sessionConfig = session.config;
            status = new RelayRecipientStatus("failed", "proof_failed",
                    sessionConfig.pairId, sessionConfig.actualServerId,
                    sessionConfig.actualCountryCode,
                    status.p2pMs, status.proofMs,
                    status.uplinkBytes, status.downlinkBytes, sessionConfig.entrypoint);
        }
        try {
            // The report runs synchronously, and resources are released in the finally block even
            // if it throws.
            relayApi.reportFailure(sessionConfig, "proof_failed");
        } finally {
            RelayTransportStats stats;
            try {
                stats = session.session.parseConnectionStats();
            } catch (Throwable t) {
                stats = null;
            }
            try { session.watch.close(); } catch (Throwable t) { cleanupAction.a(); }
            try { session.session.closeSession(); } catch (Throwable t) { cleanupAction.a(); }
            synchronized (this) {
                // Byte counts are filled in only if no later stop or pair has replaced status
                // while the report and the closes ran.
                if (Objects.equals(stopReason, "proof_failed")
                        && Objects.equals(status.pairId, session.config.pairId)) {
                    status = RelayRecipientStatus.copy(status, null, null, null,
                            stats != null ? stats.uplinkBytes : status.uplinkBytes,
                            stats != null ? stats.downlinkBytes : status.downlinkBytes, 639);
                }
            }
        }
    }

    /**
     * The caller must hold the monitor. Returns the session's config when one was torn down, or
     * null when already stopped or when none was active; native closing happens while the lock is
     * held.
     */
    public final RelayRecipientConfig terminateSession(String reason) {
        if (stopReason != null) return null;
        generation++;
        recipientActive = false;
        ActiveRecipient session = activeSession;
        activeSession = null;
        stopReason = reason;
        if (session != null) {
            RelayTransportStats stats;
            try {
                stats = session.session.parseConnectionStats();
            } catch (Throwable t) {
                stats = null;
            }
            try { session.watch.close(); } catch (Throwable t) { cleanupAction.a(); }
            try { session.session.closeSession(); } catch (Throwable t) { cleanupAction.a(); }
            var config = session.config;
            // Counters fall back to 0 when stats cannot be read.
            var uplinkBytes = stats != null ? stats.uplinkBytes : 0L;
            var downlinkBytes = stats != null ? stats.downlinkBytes : 0L;
            status = new RelayRecipientStatus("failed", reason, config.pairId, config.actualServerId,
                    config.actualCountryCode, status.p2pMs, status.proofMs, uplinkBytes, downlinkBytes, config.entrypoint);
            return config;
        } else {
            // Without a session, the earlier pair fields are kept and only the state and reason
            // change.
            status = RelayRecipientStatus.copy(status, "failed", reason, null, 0L, 0L, 1020);
            return null;
        }
    }

    /**
     * Sends the report on its own daemon thread, so the caller does not wait on the network and
     * the thread does not keep the JVM alive.
     */
    public final void reportFailureAsync(RelayRecipientConfig config, String wireReason) {
        var runnable = new VpnTaskRunnable(this, config, wireReason, 15);
        var thread = new Thread(runnable, "ArtVpnRelayFailureReport");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Synchronized with the state changes; when a session is active, the byte counts are refreshed
     * from its stats, and if reading them fails the last stored status is returned unchanged.
     */
    public final synchronized RelayRecipientStatus getStatus() {
        var session = activeSession;
        if (session == null) return status;
        RelayTransportStats stats;
        try {
            stats = session.session.parseConnectionStats();
        } catch (Throwable t) {
            stats = null;
        }
        if (stats != null) {
            status = RelayRecipientStatus.copy(status, null, null, null, stats.uplinkBytes,
                    stats.downlinkBytes, 639);
        }
        return status;
    }
}
