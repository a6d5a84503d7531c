/*
 * Coordinates one tunnel session: post wraps a named action in an EventLogger and hands it to
 * TunnelController.trySend, and requestStop logs at most one stop_requested event. The extras map
 * is volatile and read on each post, so a replacement map applies to later posts.
 */
package app.journal;

import analytics.Analytics;
import app.nativesupport.NativeSupport;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

public final class SessionController {
    public final TunnelController controller;
    public final VpnTraceContext dispatcher;
    public final VpnSessionTraceRun traceRun;
    public final AtomicBoolean stopRequested = new AtomicBoolean(false);
    public final SwitchFunction2 stopEvents;
    public final AtomicBoolean started = new AtomicBoolean(false);
    public volatile Map extras;

    public SessionController(TunnelController controller, VpnTraceContext dispatcher, VpnSessionTraceRun traceRun, Map extras) {

        this.controller = controller;
        this.dispatcher = dispatcher;
        this.traceRun = traceRun;
        this.extras = extras;
        this.stopEvents = new SwitchFunction2(0, this);
    }

    public void post(String name, i7.a_2 action) {
        Intrinsics.checkNotNullParameter(name, "name");
        try {
            // The boolean is true only for the exact name stop_requested; extras is read at this
            // moment, not when the logger runs.
            TunnelController.trySend(controller, dispatcher, name.equals("stop_requested"), new EventLogger(controller, this, name, extras, action), 4);
        } catch (Throwable throwable) {
            // Failures from building or sending the event go to wrapFailure instead of reaching
            // the caller.
            NativeSupport.wrapFailure(throwable);
        }
    }

    public void requestStop(String source, String reason) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(reason, "reason");
        // Only the first stop request is reported.
        if (stopRequested.compareAndSet(false, true)) {
            Analytics.log(stopEvents, "stop_requested",
                    new kotlin.Pair("stop_source", source),
                    new kotlin.Pair("reason", reason),
                    new kotlin.Pair("result", "started"));
        }
    }
}
