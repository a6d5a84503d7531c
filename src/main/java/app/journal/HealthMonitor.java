/*
 * Holds the policy, transport and callbacks for one attempt's health checks, and ends monitoring
 * through handleState. handleState logs an analytics event for the grace_expired state, passes the
 * state to onHealthReport, then closes the transport and runs onExpired, in that order.
 */
package app.journal;

import analytics.Analytics;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class HealthMonitor {

    public final HealthPolicy policy;
    public final long graceMs;
    public final ProofClient transport;
    public final Function1 statusDispatcher;
    public final i7.a_2 attemptPromoted;
    public final Function1 onHealthReport;
    public final i7.a_2 sessionActive;
    public final i7.a_2 onExpired;
    public final Function2 onEvent;
    public long nextCheckAt;
    public Long firstFailureAt;
    public boolean running;

    public boolean checkInFlight;

    public boolean closed;

    public HealthMonitor(
        HealthPolicy policy,
        long graceMs,
        i7.a_2 sessionActive,
        i7.a_2 attemptPromoted,
        Function1 statusDispatcher,
        ProofClient transport,
        i7.a_2 onExpired,
        Function2 onEvent,
        Function1 onHealthReport) {
        // Only policy is checked for null; the callbacks and transport are stored as given, and
        // handleState calls them without checks.
        Intrinsics.checkNotNullParameter(policy, "policy");
        this.policy = policy;
        this.graceMs = graceMs;
        this.statusDispatcher = statusDispatcher;
        this.attemptPromoted = attemptPromoted;
        this.sessionActive = sessionActive;
        this.transport = transport;
        this.onExpired = onExpired;
        this.onEvent = onEvent;
        this.onHealthReport = onHealthReport;
    }

    public final void handleState(String state) {
        if (state.equals("grace_expired")) {
            kotlin.Pair[] details = new kotlin.Pair[1];
            // The logged grace_ms value is the literal 60000 for every monitor.
            details[0] = new kotlin.Pair("grace_ms", Integer.valueOf(60000));
            Analytics.log(this.onEvent, "health_grace_expired", details);
        }
        // A failure in onHealthReport is caught and discarded, so the transport is still closed
        // and onExpired still runs.
        try {
            this.onHealthReport.invoke(state);
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        this.transport.close();
        this.onExpired.a();
    }
}
