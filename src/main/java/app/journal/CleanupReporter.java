/*
 * Writes the closing journal events for a service shutdown when invoked with a time stamp and an
 * assigned value, then records the session's observations. The stop event is written only after a
 * full cleanup. The cleanup_finished and native_service_destroyed events are always written, in
 * that order, using the assigned value's b field. Each payload starts from a fresh copy of the
 * session extras, so the extras map itself is not changed.
 */
package app.journal;

import V6.q_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class CleanupReporter implements Function2 {

    /**
     * True when cleanup completed; it picks "ok" or "partial" as the result and "service_destroy"
     * or "cleanup_failed" as the reason.
     */
    public final boolean cleanedUp;

    public final TunnelController logger;

    public final SessionController session;

    public CleanupReporter(boolean cleanedUp, TunnelController logger, SessionController sessionController) {
        this.cleanedUp = cleanedUp;
        this.logger = logger;
        this.session = sessionController;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        try {
            TimeStamp timeStamp = (TimeStamp) obj;
            kotlin.Unit unit = Unit.INSTANCE;
            Intrinsics.checkNotNullParameter(timeStamp, "stamp");
            Intrinsics.checkNotNullParameter((p7.e) obj2, "assigned");
            String result = "ok";
            if (!this.cleanedUp) {
                result = "partial";
            }
            if (this.cleanedUp) {
                VpnTraceContext vpnTraceContext = this.session.dispatcher;
                JSONObject put = new JSONObject(this.session.extras).put("result", "stopped");
                Intrinsics.checkNotNullExpressionValue(put, "put(...)");
                JSONObject sanitize = EventValidator.sanitize(put);
                p7.e assigned = (p7.e) obj2;
                this.logger.writeEvent(vpnTraceContext, "native_stopped", sanitize, timeStamp, assigned.a, null);
            }
            VpnTraceContext vpnTraceContext2 = this.session.dispatcher;
            JSONObject put2 = new JSONObject(this.session.extras).put("result", result).put("reason", this.cleanedUp ? "service_destroy" : "cleanup_failed");
            Intrinsics.checkNotNullExpressionValue(put2, "put(...)");
            JSONObject sanitize2 = EventValidator.sanitize(put2);
            // The finish event is passed b minus 1 and the destroyed event is passed b, so with b
            // = 10 they get 9 and 10.
            this.logger.writeEvent(vpnTraceContext2, "cleanup_finished", sanitize2, timeStamp, ((p7.e) obj2).b - 1, null);
            VpnTraceContext vpnTraceContext3 = this.session.dispatcher;
            JSONObject put3 = new JSONObject(this.session.extras).put("result", result);
            Intrinsics.checkNotNullExpressionValue(put3, "put(...)");
            JSONObject sanitize3 = EventValidator.sanitize(put3);
            this.logger.writeEvent(vpnTraceContext3, "native_service_destroyed", sanitize3, timeStamp, ((p7.e) obj2).b, null);
            JournalStore journal = this.logger.getJournal();
            journal.recordObservations(this.session.dispatcher.ownerKey, this.session.traceRun, q_2.a);
            return unit;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
