/*
 * Runs one of three network reactions on the tunnel service, chosen by mode. Mode 0 reconnects
 * after a network change, mode 1 disconnects with reason relay_wifi_lost, and any other value
 * disconnects as a core stop. Before reconnecting, mode 0 cancels an in-flight proof attempt, or a
 * session whose ticket is no longer valid. It reconnects only when a config is stored, the tunnel
 * is up and this task wins the networkCallbackPaused flag. Reconnects are rate-limited by
 * reconnectTimestamps over a five-minute window plus a one-minute cooldown, and the skip, success
 * and failure paths each clear the flag again.
 */
package app.journal;

import V6.g_2;

import android.util.Log;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;

import java.util.NoSuchElementException;

import kotlin.Pair;

public final class NetworkEventTask implements Runnable {
    public final int mode;
    public final ArtXrayVpnService service;
    public final SessionController trace;

    public NetworkEventTask(ArtXrayVpnService artXrayVpnService, SessionController sessionController, int mode) {
        this.mode = mode;
        this.service = artXrayVpnService;
        this.trace = sessionController;
    }

    @Override
    public final void run() {
        SessionController sessionController = this.trace;
        ArtXrayVpnService artXrayVpnService = this.service;
        switch (this.mode) {
            case 0: {
                SessionResult sessionResult = artXrayVpnService.currentSession;
                // While a proof runner is set, a network change cancels the attempt instead of
                // reconnecting under it, and the trace records the reconnect as cancelled.
                if (sessionResult != null && artXrayVpnService.proofRunner != null) {
                    ArtXrayVpnService.traceEvent(sessionController, "reconnect_finished", new Pair("result", "cancelled"), new Pair("reason", "network_changed"));
                    artXrayVpnService.cancelAttempt(sessionResult, "network", "network_changed");
                    return;
                }
                // A session whose ticket the attempt registry no longer accepts is cancelled as
                // owner_lost rather than reconnected.
                if (sessionResult != null && !artXrayVpnService.attemptRegistry().isTicketValid(sessionResult)) {
                    artXrayVpnService.cancelAttempt(sessionResult, "service", "owner_lost");
                    return;
                }
                String configJson = artXrayVpnService.tunnelConfigJson;
                // The compareAndSet makes this branch exclusive: a second network event arriving
                // while a reconnect is running finds the flag already true and returns without
                // doing anything.
                if (configJson != null && !s7.f_2.V(configJson) && ArtXrayVpnService.tunnelUp.get() && artXrayVpnService.networkCallbackPaused.compareAndSet(false, true)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    g_2 timestampDeque = artXrayVpnService.reconnectTimestamps;
                    // Drop reconnect timestamps older than the 5-minute window.
                    while (!timestampDeque.isEmpty()) {
                        if (timestampDeque.isEmpty()) {
                            throw new NoSuchElementException("ArrayDeque is empty.");
                        }
                        // Pruning stops at the first entry within 300000 ms of now. With now =
                        // 1,000,000, an entry at 650,000 is 350,000 ms old and is removed, while
                        // one at 750,000 stops the loop.
                        if (currentTimeMillis - ((Number) timestampDeque.b[timestampDeque.a]).longValue() <= 300000L) {
                            break;
                        }
                        timestampDeque.removeFirst();
                    }
                    long cooldownUntil = artXrayVpnService.reconnectCooldownUntil;
                    // While the cooldown is active the reconnect is skipped and only the remaining
                    // milliseconds are logged.
                    if (currentTimeMillis < cooldownUntil) {
                        Log.w("ArtXrayVpnService", "stage=network_reconnect_skip reason=cooldown remaining_ms=" + (cooldownUntil - currentTimeMillis));
                    } else {
                        // count is the number of reconnects still inside the window. Below three
                        // the attempt proceeds, and its time is recorded before reconnecting so it
                        // counts toward the limit even if it fails.
                        int count = timestampDeque.c;
                        if (count < 3) {
                            timestampDeque.addLast(currentTimeMillis);
                            try {
                                ArtXrayVpnService.traceEvent(sessionController, "reconnect_started", new Pair("result", "started"), new Pair("reason", "network_changed"));
                                Log.i("ArtXrayVpnService", "stage=network_reconnect_start");
                                // A reconnect that throws is traced as core_failure and the tunnel
                                // is disconnected through disconnectTunnel; it is not retried
                                // here.
                                artXrayVpnService.reconnect(configJson);
                                Log.i("ArtXrayVpnService", "stage=network_reconnect_done");
                                ArtXrayVpnService.traceEvent(sessionController, "reconnect_finished", new Pair("result", "ok"));
                            } catch (Throwable th) {
                                try {
                                    ArtXrayVpnService.traceEvent(sessionController, "reconnect_finished", new Pair("result", "failed"), new Pair("reason", "core_failure"));
                                    String message = th.getMessage();
                                    if (message == null) {
                                        message = "Network reconnect failed.";
                                    }
                                    Log.e("ArtXrayVpnService", "stage=network_reconnect_failed reason=" + message);
                                    artXrayVpnService.disconnectTunnel("network_reconnect_failed:" + message, "network", "core_failure", sessionController);
                                } catch (Throwable th2) {
                                    // If the disconnect itself throws, the flag is still cleared
                                    // before the error propagates, so later network events can
                                    // still win compareAndSet.
                                    artXrayVpnService.networkCallbackPaused.set(false);
                                    throw th2;
                                }
                            }
                            artXrayVpnService.networkCallbackPaused.set(false);
                            return;
                        }
                        // A fourth reconnect inside the window sets a 60000 ms cooldown. With now
                        // = 1,000,000, network events are skipped until 1,060,000.
                        artXrayVpnService.reconnectCooldownUntil = currentTimeMillis + 60000L;
                        Log.w("ArtXrayVpnService", "stage=network_reconnect_skip reason=rate_limited count=" + count + " window_ms=300000 cooldown_ms=60000");
                    }
                    artXrayVpnService.networkCallbackPaused.set(false);
                    return;
                }
                // When any condition of the reconnect branch fails, the event is ignored and the
                // flag is left untouched.
                return;
            }
            case 1: {
                artXrayVpnService.disconnectTunnel("relay_wifi_lost", "network", "network_lost", sessionController);
                return;
            }
            // Any mode other than 0 and 1 is treated as a core stop.
            default: {
                artXrayVpnService.disconnectTunnel("core_shutdown", "core", "core_stopped", sessionController);
                return;
            }
        }
    }
}
