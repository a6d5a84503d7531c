/*
 * Runnable posted for the VPN service, with kind choosing the job. Kind 0 checks the current
 * session attempt: on an invalid ticket it may show a pending expiry notice and then cancels the
 * attempt; on a valid one it steps the health monitor under the monitor's lock, acts on the chosen
 * HealthAction outside the lock and reposts itself every 100 ms. Kinds 1 and 2 hand a
 * RunnableDispatcher carrying this runnable to the worker executor, only while the relay wake or
 * relay enabled flag is set.
 */
package app.journal;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;

import app.errors.UnexpectedCaseException;
import app.relay.RunnableDispatcher;
import app.sync.SyncHolder;

import kotlin.jvm.internal.Intrinsics;

public final class XrayStatePoller implements Runnable {
    public final int kind;
    public final ArtXrayVpnService service;

    public XrayStatePoller(ArtXrayVpnService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SessionResult attempt = this.service.currentSession;
                // A null current session ends the poll loop, because only the valid-ticket branch
                // reposts.
                if (attempt != null) {
                    if (!this.service.attemptRegistry().isTicketValid(attempt)) {
                        SessionResult state2 = this.service.attemptRegistry().findRecord(attempt.key);
                        // str names the attempt by key path and generation; a pending notice is
                        // taken only when its owner equals this string, so a notice stored for
                        // another generation is left alone.
                        String str = "attempt:" + attempt.key.toPath() + ":" + attempt.generation;
                        if (state2.state.equals("expired") && this.service.expiryNoticeShown) {
                            SyncHolder holder = this.service.expiryLock;
                            long now = System.currentTimeMillis();
                            ExpiryNotice notice;
                            // Takes the pending notice only if it belongs to this attempt and is due.
                            synchronized (holder) {
                                notice = (ExpiryNotice) holder.value;
                                if (notice != null && Intrinsics.areEqual(notice.owner, str) && now >= notice.notBefore) {
                                    // The value is cleared inside the lock, so two polls cannot
                                    // both take the same notice.
                                    holder.value = null;
                                } else {
                                    notice = null;
                                }
                            }
                            if (notice != null) {
                                // The notification is shown outside the lock, after the notice has
                                // already been removed.
                                this.service.showExpiryNotification();
                            }
                        }
                        // Cancellation always follows an invalid ticket: an expired record gives
                        // reasons expiry and credential_expired, any other state gives service and
                        // owner_lost.
                        this.service.cancelAttempt(attempt, state2.state.equals("expired") ? "expiry" : "service",
                                state2.state.equals("expired") ? "credential_expired" : "owner_lost");
                    } else {
                        HealthMonitor monitor = this.service.healthMonitor;
                        if (monitor != null) {
                            HealthAction action;
                            synchronized (monitor) {
                                // A closed or stopped monitor yields no action, so once a stop or
                                // cancel has been chosen, later polls change nothing.
                                if (monitor.closed || !monitor.running) {
                                    action = null;
                                } else if ((Boolean) monitor.sessionActive.invoke() && (Boolean) monitor.attemptPromoted.invoke()) {
                                    long now = ((Number) ElapsedRealtimeSource.INSTANCE.invoke()).longValue();
                                    Number lastHeartbeat = monitor.firstFailureAt;
                                    // graceMs is compared with the elapsed-realtime clock, so it
                                    // acts as a deadline. E.g. graceMs 300000, firstFailureAt
                                    // 150000: at now 200000 the gap is 50000 < 60000 and a check
                                    // may start; at now 215000 the gap is 65000 and STOP_GRACE is
                                    // chosen.
                                    if (now < monitor.graceMs && (lastHeartbeat == null || now - lastHeartbeat.longValue() < 60000L)) {
                                        if (monitor.checkInFlight || now < monitor.nextCheckAt) {
                                            action = null;
                                        } else {
                                            // checkInFlight is set under the lock, so later polls
                                            // see it and start no second check while it stays set.
                                            monitor.checkInFlight = true;
                                            action = HealthAction.CHECK;
                                        }
                                    } else {
                                        // closed is set before the stop runs, so later polls
                                        // pick no action. Expiry takes priority over a stale
                                        // heartbeat.
                                        monitor.closed = true;
                                        action = now >= monitor.graceMs ? HealthAction.STOP_EXPIRED : HealthAction.STOP_GRACE;
                                    }
                                } else {
                                    monitor.closed = true;
                                    action = HealthAction.CANCEL;
                                }
                            }
                            if (action != null) {
                                // Dispatch is by ordinal: 0 runs the onExpired callback, 1 handles
                                // credential_expired, 2 handles grace_expired and 3 posts a
                                // HealthCheckTask; any other ordinal throws
                                // UnexpectedCaseException, so reordering HealthAction's constants
                                // changes behaviour.
                                int ordinal = action.ordinal();
                                if (ordinal != 0) {
                                    if (ordinal != 1) {
                                        if (ordinal != 2) {
                                            if (ordinal != 3) {
                                                throw new UnexpectedCaseException(0);
                                            }
                                            monitor.statusDispatcher.invoke(new HealthCheckTask(monitor, 2));
                                        } else {
                                            monitor.handleState("grace_expired");
                                        }
                                    } else {
                                        monitor.handleState("credential_expired");
                                    }
                                } else {
                                    monitor.onExpired.invoke();
                                }
                            }
                        }
                        // Reposts after 100 ms whenever the ticket is valid, even with no monitor
                        // or no action, so polling goes on until the session goes away or its
                        // ticket fails.
                        this.service.mainHandler.postDelayed(this, 100L);
                    }
                }
                return;
            }
            case 1: {
                ArtXrayVpnService artXrayVpnService3 = this.service;
                // Kind 1 queues work only while relayWakePending is set, passing the service, the
                // number 9 and this runnable to the dispatcher.
                if (artXrayVpnService3.relayWakePending.get()) {
                    artXrayVpnService3.workerExecutor().execute(new RunnableDispatcher(artXrayVpnService3, 9, this));
                }
                return;
            }
            default: {
                ArtXrayVpnService artXrayVpnService4 = this.service;
                // Kind 2 does the same, gated on relayEnabled and passing the number 10.
                if (artXrayVpnService4.relayEnabled.get()) {
                    artXrayVpnService4.workerExecutor().execute(new RunnableDispatcher(artXrayVpnService4, 10, this));
                }
                return;
            }
        }
    }
}
