package app.journal;

import U6.k_2;

import V6.q_2;

import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public final class CleanupReporter implements Function2 {

    public final boolean cleanedUp;

    public final TunnelController logger;

    public final SessionController session;

    public CleanupReporter(boolean z, TunnelController eventLogger2, SessionController sessionController) {
        this.cleanedUp = z;
        this.logger = eventLogger2;
        this.session = sessionController;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        try {
            TimeStamp timeStamp = (TimeStamp) obj;
            kotlin.Unit unit = k_2.a;
            j7.h.f(timeStamp, "stamp");
            j7.h.f((p7.e) obj2, "assigned");
            String str = "ok";
            if (!this.cleanedUp) {
                str = "partial";
            }
            String str2 = str;
            if (this.cleanedUp) {
                VpnTraceContext vpnTraceContext = this.session.dispatcher;
                s7.e uuidPattern = EventValidator.UUID_PATTERN;
                JSONObject put = new JSONObject(this.session.extras).put("result", "stopped");
                j7.h.e(put, "put(...)");
                JSONObject sanitize = EventValidator.sanitize(put);
                p7.e eVar = (p7.e) obj2;
                this.logger.writeEvent(vpnTraceContext, "native_stopped", sanitize, timeStamp, eVar.a, null);
            }
            VpnTraceContext vpnTraceContext2 = this.session.dispatcher;
            s7.e uuidPattern2 = EventValidator.UUID_PATTERN;
            JSONObject put2 = new JSONObject(this.session.extras).put("result", str2).put("reason", this.cleanedUp ? "service_destroy" : "cleanup_failed");
            j7.h.e(put2, "put(...)");
            JSONObject sanitize2 = EventValidator.sanitize(put2);
            long j = ((p7.e) obj2).b - 1;
            this.logger.writeEvent(vpnTraceContext2, "cleanup_finished", sanitize2, timeStamp, j, null);
            VpnTraceContext vpnTraceContext3 = this.session.dispatcher;
            JSONObject put3 = new JSONObject(this.session.extras).put("result", str2);
            j7.h.e(put3, "put(...)");
            JSONObject sanitize3 = EventValidator.sanitize(put3);
            long j2 = ((p7.e) obj2).b;
            this.logger.writeEvent(vpnTraceContext3, "native_service_destroyed", sanitize3, timeStamp, j2, null);
            JournalStore journal = this.logger.getJournal();
            VpnTraceContext vpnTraceContext4 = this.session.dispatcher;
            journal.recordObservations(vpnTraceContext4.ownerKey, this.session.config, q_2.a);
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
