/*
 * a() does one of three jobs picked by mode, each working on fields of the shared HealthMonitor
 * and guarding them by synchronizing on that monitor. Mode 0 marks the monitor closed and closes
 * its transport. Mode 1 arms the first check 180 s ahead when the monitor is idle. Any other mode
 * runs one check: it sizes a timeout under the lock, then fetches and classifies outside it. It
 * then retakes the lock to schedule the next check, start or extend a failure streak, or close.
 * Stop reasons go to handleState and other outcomes to Analytics.log, both outside the lock.
 */
package app.journal;

import analytics.Analytics;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;

import java.io.InterruptedIOException;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class HealthCheckTask implements i7.a_2 {
    public final int mode;
    public final HealthMonitor monitor;

    public HealthCheckTask(HealthMonitor monitor, int mode) {
        this.mode = mode;
        this.monitor = monitor;
    }

    @Override
    public final Object a() {
        switch (this.mode) {
            case 0: {
                // Shut the monitor down and release the transport.
                HealthMonitor healthMonitor = this.monitor;
                synchronized (healthMonitor) {
                    healthMonitor.closed = true;
                }
                // The transport is closed after the lock is released; because closed is already
                // true, a check that takes the lock afterwards returns at its closed test instead
                // of scheduling again.
                healthMonitor.transport.close();
                return Unit.INSTANCE;
            }
            case 1: {
                // Schedule the first check if the monitor is idle and the credential is still valid.
                HealthMonitor healthMonitor2 = this.monitor;
                // Only this mode checks the monitor for null; when it is null nothing is scheduled
                // or logged.
                if (healthMonitor2 != null) {
                    boolean scheduled = false;
                    synchronized (healthMonitor2) {
                        if (!healthMonitor2.closed && !healthMonitor2.running
                                && (Boolean) healthMonitor2.sessionActive.a() && (Boolean) healthMonitor2.attemptPromoted.a()) {
                            if (((Number) ElapsedRealtimeSource.INSTANCE.a()).longValue() < healthMonitor2.graceMs) {
                                // Setting running makes any later call in this mode a no-op;
                                // nothing here sets it back to false.
                                healthMonitor2.running = true;
                                // nextCheckAt holds the time of the next check: now 5000 gives
                                // 185000, 180 s later.
                                healthMonitor2.nextCheckAt = ((Number) ElapsedRealtimeSource.INSTANCE.a()).longValue() + 180000;
                                scheduled = true;
                            }
                        }
                    }
                    if (scheduled) {
                        // Logged outside the lock, with the fixed 180000 and 60000 values rather
                        // than anything read from the monitor.
                        Analytics.log(healthMonitor2.onEvent, "health_scheduled", new kotlin.Pair("next_check_ms", Integer.valueOf(180000)), new kotlin.Pair("grace_ms", Integer.valueOf(60000)));
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                HealthMonitor healthMonitor3 = this.monitor;
                int timeoutMs;
                synchronized (healthMonitor3) {
                    // Nothing is fetched once the monitor is closed or either gate returns false.
                    // checkInFlight is still cleared before returning.
                    if (healthMonitor3.closed || !(Boolean) healthMonitor3.sessionActive.a() || !(Boolean) healthMonitor3.attemptPromoted.a()) {
                        healthMonitor3.checkInFlight = false;
                        return Unit.INSTANCE;
                    }
                    // Timeout is capped at 10s and by the time left until the credential and the grace period expire.
                    long remainingMs = healthMonitor3.graceMs - ((Number) ElapsedRealtimeSource.INSTANCE.a()).longValue();
                    Long firstFailureAt = healthMonitor3.firstFailureAt;
                    // Example: graceMs 100000, now 95000 and firstFailureAt 40000 give min(10000,
                    // min(5000, 5000)) = 5000 ms; with no failure streak the third term is 10000.
                    timeoutMs = (int) Math.min(10000L, Math.min(remainingMs,
                            firstFailureAt != null ? firstFailureAt.longValue() + 60000 - ((Number) ElapsedRealtimeSource.INSTANCE.a()).longValue() : 10000L));
                }
                String reason = "timeout";
                long startNanos = System.nanoTime();
                int status = 0;
                HealthVerdict verdict = HealthVerdict.TRANSIENT;
                // A timeout of zero or less skips the fetch and both the started and finished
                // events, leaving verdict TRANSIENT and reason timeout for the second locked block
                // to act on.
                if (timeoutMs > 0) {
                    try {
                        Analytics.log(healthMonitor3.onEvent, "health_started", new kotlin.Pair("result", "started"));
                        HealthResponse response = healthMonitor3.transport.fetchHealth(healthMonitor3.policy, timeoutMs);
                        status = response.status;
                        // The status label is provisional: a KEEP verdict later replaces it with
                        // unknown, and DISCONNECT with status 200 replaces it with
                        // session_inactive.
                        switch (status) {
                            case 200:
                                reason = "invalid_response";
                                break;
                            case 401:
                                reason = "invalid_health_capability";
                                break;
                            case 409:
                                reason = "health_conflict";
                                break;
                            case 422:
                                reason = "invalid_health_request";
                                break;
                            case 429:
                                reason = "rate_limited";
                                break;
                            case 503:
                                reason = "health_unavailable";
                                break;
                            default:
                                reason = "http_error";
                                break;
                        }
                        // The verdict comes from the policy alone; the status switch above only
                        // feeds the logged reason.
                        verdict = healthMonitor3.policy.classify(response);
                    } catch (Exception e) {
                        // An exception from fetchHealth or classify forces TRANSIENT; status stays
                        // 0 if the fetch threw, or keeps the received code if classify threw.
                        reason = e instanceof InterruptedIOException ? "timeout" : "network_error";
                        verdict = HealthVerdict.TRANSIENT;
                    }
                }
                String result;
                // Any ordinal beyond 2 throws, ending the check before the second locked block
                // runs.
                switch (verdict.ordinal()) {
                    case 0:
                        result = "keep";
                        break;
                    case 1:
                        result = "disconnect";
                        break;
                    case 2:
                        result = "transient";
                        break;
                    default:
                        throw new A0.c_2(0);
                }
                if (verdict == HealthVerdict.KEEP) {
                    reason = "unknown";
                } else if (verdict == HealthVerdict.DISCONNECT && status == 200) {
                    reason = "session_inactive";
                }
                if (timeoutMs > 0) {
                    // Duration covers the whole check in ms, e.g. 2,500,000,000 ns elapsed logs
                    // 2500.
                    Analytics.log(healthMonitor3.onEvent, "health_finished", new kotlin.Pair("result", result), new kotlin.Pair("reason", reason), new kotlin.Pair("http_status", Integer.valueOf(status)), new kotlin.Pair("duration_ms", Long.valueOf((System.nanoTime() - startNanos) / 1000000)));
                }
                long nextCheckMs;
                long retryGraceMs;
                String stopReason;
                synchronized (healthMonitor3) {
                    // Cleared before the recheck so it is reset on every path that reaches this
                    // block; the recheck repeats the first one because state may have changed
                    // while the lock was free during the fetch.
                    healthMonitor3.checkInFlight = false;
                    if (healthMonitor3.closed || !(Boolean) healthMonitor3.sessionActive.a() || !(Boolean) healthMonitor3.attemptPromoted.a()) {
                        return Unit.INSTANCE;
                    }
                    long now = ((Number) ElapsedRealtimeSource.INSTANCE.a()).longValue();
                    Long firstFailureAt = healthMonitor3.firstFailureAt;
                    // Checks continue only while the graceMs deadline is ahead, any failure streak
                    // is under 60000 ms old, and the verdict is not DISCONNECT.
                    if (now < healthMonitor3.graceMs
                            && (firstFailureAt == null || now - firstFailureAt.longValue() < 60000L)
                            && verdict != HealthVerdict.DISCONNECT) {
                        stopReason = null;
                        retryGraceMs = 0L;
                        if (verdict == HealthVerdict.KEEP) {
                            healthMonitor3.firstFailureAt = null;
                            // A KEEP verdict ends any failure streak and pushes the next check
                            // 180000 ms out.
                            healthMonitor3.nextCheckAt = 180000 + now;
                        } else {
                            if (healthMonitor3.firstFailureAt == null) {
                                healthMonitor3.firstFailureAt = Long.valueOf(now);
                            }
                            // Retries come every 10 s but never past the end of the 60 s streak
                            // window: firstFailureAt 100000 and now 155000 give min(165000,
                            // 160000) = 160000, and retryGraceMs 5000.
                            healthMonitor3.nextCheckAt = Math.min(10000 + now, healthMonitor3.firstFailureAt.longValue() + 60000);
                            Long l2 = healthMonitor3.firstFailureAt;
                            Intrinsics.checkNotNull(l2);
                            retryGraceMs = (l2.longValue() + 60000) - now;
                        }
                        // Relative delay reported in the events, e.g. 160000 - 155000 = 5000 ms.
                        nextCheckMs = healthMonitor3.nextCheckAt - now;
                    } else {
                        // Credential expired, grace period used up or session rejected: stop for good.
                        healthMonitor3.closed = true;
                        // Reasons are tested in priority order: the deadline has passed, then the
                        // streak is 60000 ms or older, else the fetch's own reason, such as
                        // session_inactive for a DISCONNECT on status 200.
                        if (now >= healthMonitor3.graceMs) {
                            stopReason = "credential_expired";
                        } else {
                            Long l = healthMonitor3.firstFailureAt;
                            if (l != null && now - l.longValue() >= 60000L) {
                                stopReason = "grace_expired";
                            } else {
                                stopReason = reason;
                            }
                        }
                        retryGraceMs = 0L;
                        nextCheckMs = 0L;
                    }
                }
                // handleState and the events run after the lock is released; a non-null stopReason
                // means closed was just set.
                if (stopReason != null) {
                    healthMonitor3.handleState(stopReason);
                } else if (verdict == HealthVerdict.KEEP) {
                    Analytics.log(healthMonitor3.onEvent, "health_scheduled", new kotlin.Pair("next_check_ms", Long.valueOf(nextCheckMs)), new kotlin.Pair("grace_ms", Integer.valueOf(60000)));
                } else {
                    Analytics.log(healthMonitor3.onEvent, "health_retry", new kotlin.Pair("result", "retry"), new kotlin.Pair("reason", reason), new kotlin.Pair("next_check_ms", Long.valueOf(nextCheckMs)), new kotlin.Pair("grace_ms", Long.valueOf(retryGraceMs)));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
