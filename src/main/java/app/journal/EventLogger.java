/*
 * Writes one named event when invoked with a time stamp and an assigned value, merging fixed base
 * fields with extra fields produced fresh on each call.
 */
package app.journal;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class EventLogger implements Function2 {

    public final TunnelController logger;

    public final SessionController session;

    public final String eventName;

    public final Map baseFields;

    /**
     * Called on every invoke, so its map reflects state at write time.
     */
    public final i7.a_2 extraFields;

    public EventLogger(TunnelController logger, SessionController sessionController, String eventName, Map baseFields, i7.a_2 extraFields) {
        this.logger = logger;
        this.session = sessionController;
        this.eventName = eventName;
        this.baseFields = baseFields;
        this.extraFields = extraFields;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        TimeStamp timeStamp = (TimeStamp) obj;
        kotlin.Unit unit = Unit.INSTANCE;
        Intrinsics.checkNotNullParameter(timeStamp, "stamp");
        Intrinsics.checkNotNullParameter((p7.e) obj2, "assigned");
        VpnTraceContext vpnTraceContext = this.session.dispatcher;
        // MapsKt.plus lets the extra fields win on duplicate keys: base {result=ok} plus extra
        // {result=fail} gives result=fail; the merged map is sanitized before it is written.
        JSONObject sanitize = EventValidator.sanitize(new JSONObject(MapsKt.plus(this.baseFields, (Map) this.extraFields.a())));
        p7.e assigned = (p7.e) obj2;
        this.logger.writeEvent(vpnTraceContext, this.eventName, sanitize, timeStamp, assigned.a, null);
        return unit;
    }
}
