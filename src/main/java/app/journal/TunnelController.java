/*
 * Records trace events for a tunnel session in a JournalStore, with one controller per process.
 * Each event is a JSON object carrying ids, producer, sequence, wall time and elapsed time, and
 * sequences come from the shared sequenceCounter. Work runs on a single-thread executor. A
 * sequence range that cannot be queued is kept in the trace's GapTracker, and flushJournal later
 * writes it out as journal_gap events. Events sent over the bridge as JSON strings are checked by
 * parseEnvelope and written through replyTo and writeEvent, but only while their trace is
 * currentSession. reportPreviousRun compares a stored earlier run with Android's process-exit
 * history and records unfinished-run events.
 */
package app.journal;

import kotlin.Result.Failure;
import kotlin.Pair;
import app.core.SynchronizedLazy;
import app.counters.SequenceCounter;
import app.functions.Action;
import app.gaps.GapTracker;
import app.nativesupport.NativeSupport;
import app.ranges.LongRange;
import app.relay4.AppUtils;
import app.relay4.CollectionSizes;
import app.relay4.CollectionsKt;
import app.relay4.HeartbeatResult;
import app.relay4.MapBuilders;
import app.sequences.SequenceOps;
import app.text.Charsets;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.google.android.gms.internal.measurement.L1_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class TunnelController {
    /**
     * Volatile so the double-checked locking in obtain never sees a partly built controller.
     */
    public static volatile TunnelController instance;
    public final Context context;
    public final String producer;
    /**
     * Builds the JournalStore only on the first getJournal() call.
     */
    public final SynchronizedLazy journalLazy;
    public final ThreadPoolExecutor executor;
    /**
     * Base for elapsed_ms, so elapsed times count from when this controller was created rather
     * than from boot.
     */
    public final long startElapsedMs;
    /**
     * Random for each controller, so sequences from different process lifetimes can be told apart.
     */
    public final String producerInstanceId;

    /**
     * Shared by buildEvent (flag 32) and reserveAndSubmit, and both update value only while
     * holding this object's monitor.
     */
    public final SequenceCounter sequenceCounter;
    /**
     * replyTo compares against this by reference, so an event for a trace that is no longer
     * current is refused.
     */
    public volatile VpnTraceContext currentSession;

    public TunnelController(Context context, String producer) {
        this.context = context;
        this.producer = producer;
        this.journalLazy = new SynchronizedLazy(new ServiceLambda(7, this));
        // One worker thread and a queue of 256. With the default abort policy, a full queue makes
        // execute throw, which submit turns into false.
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(256), new TraceThreadFactory());
        this.startElapsedMs = SystemClock.elapsedRealtime();
        this.producerInstanceId = UUID.randomUUID().toString();
        this.sequenceCounter = new SequenceCounter(1);
    }

    /** This process's controller (instance), made with producer on first use. */
    public static TunnelController obtain(Context context, String producer) {
        TunnelController controller = instance;
        if (controller == null) {
            synchronized (TunnelController.class) {
                controller = instance;
                if (controller == null) {
                    // The application context is stored rather than the one passed in; later calls
                    // get the existing controller and their producer argument is ignored.
                    controller = new TunnelController(context.getApplicationContext(), producer);
                    instance = controller;
                }
            }
        }
        return controller;
    }

    /**
     * Flag bit 16 replaces the event id with a random UUID. Bit 32 takes the next sequence from
     * the shared counter and ignores sequence. For example, 48 does both and 32 keeps the caller's id.
     * With neither bit set, eventId and sequence are used as passed.
     */
    public static JSONObject buildEvent(TunnelController controller, String traceOrTrip, String eventContent, JSONObject jsonObject, TimeStamp timestamp, String eventId, long sequence, int flags) {
        try {
            if ((flags & 16) != 0) {
                eventId = UUID.randomUUID().toString();
            }
            if ((flags & 32) != 0) {
                SequenceCounter counter = controller.sequenceCounter;
                synchronized (counter) {
                    // Pre-increment: a counter at 5 gives this event sequence 6 and leaves the
                    // counter at 6.
                    sequence = counter.value + 1L;
                    counter.value = sequence;
                }
            }
            JSONObject putValue = new JSONObject().put("event_id", eventId).put("trace_id", traceOrTrip).put("producer", controller.producer).put("producer_instance_id", controller.producerInstanceId).put("sequence", sequence).put("wall_time_ms", timestamp.wallMillis).put("elapsed_ms", timestamp.elapsedMillis).put("event", eventContent);
            putValue.put("data", jsonObject);
            return putValue;
        } catch (JSONException e) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler while the
            // JSONException propagates unchecked.
            throw sneakyThrow(e);
        }
    }

    /**
     * Flag bit 2 forces z to false, so the 240-entry queue limit applies. Exactly one sequence is
     * always reserved; startTrace passes 4 and keeps z as given.
     */
    public static boolean trySend(TunnelController controller, VpnTraceContext trace, boolean z, Function2 block, int flags) {
        if ((flags & 2) != 0) {
            z = false;
        }
        return controller.reserveAndSubmit(trace, z, 1, block);
    }

    /**
     * Returns null on every rejection, and malformed JSON throws JSONException. The owner_key and
     * trace_id fields must equal the trace's own values, event must be a known name and data must
     * be an object.
     */
    public static BridgeObservation parseEnvelope(String json, VpnTraceContext trace) throws JSONException {
        // The character check comes first; 2000 three-byte characters pass it at 2000 chars but
        // fail as 6000 UTF-8 bytes.
        if (json.length() > 4096 || EventValidator.utf8Length(json) > 4096) {
            return null;
        }
        JSONObject jSONObject = new JSONObject(json);
        Set keySet2 = AppUtils.setOf(new String[]{"owner_key", "trace_id", "event", "data"});
        Iterator<String> itKeys = jSONObject.keys();
        Set jsonKeys = SequenceOps.toSet(SequenceOps.asSequence(itKeys));
        // The key set must match exactly, so any extra, missing or misspelled key rejects the
        // envelope.
        if (jsonKeys.equals(keySet2) || jsonKeys.equals(AppUtils.plus("observed", keySet2))) {
            // A non-string JSON value never equals the String key, so it rejects.
            if (trace.ownerKey.equals(jSONObject.opt("owner_key"))) {
                if (trace.traceId.equals(jSONObject.opt("trace_id"))) {
                    ObservedEvent observedEvent = null;
                    if (jSONObject.has("observed")) {
                        Set set = ObservedEvent.KEYS;
                        JSONObject jSONObjectOptJSONObject = jSONObject.optJSONObject("observed");
                        if (jSONObjectOptJSONObject != null) {
                            Iterator<String> itKeys2 = jSONObjectOptJSONObject.keys();
                            if (SequenceOps.toSet(SequenceOps.asSequence(itKeys2)).equals(set)) {
                                Object obj = jSONObjectOptJSONObject.opt("producer_instance_id");
                                String producerId = obj instanceof String ? (String) obj : null;
                                if (producerId != null) {
                                    if (EventValidator.UUID_PATTERN.matches(producerId)) {
                                        // 9007199254740991 is 2^53−1, the largest integer a
                                        // JavaScript number holds exactly; a sequence must lie
                                        // between 1 and that value.
                                        if (EventValidator.inRange(jSONObjectOptJSONObject.opt("sequence"), new LongRange(1L, 9007199254740991L))) {
                                            List timeKeys = L1_2.k(new String[]{"wall_time_ms", "elapsed_ms"});
                                            // Every time field must be a non-negative safe integer.
                                            boolean timesInRange = true;
                                            if (!timeKeys.isEmpty()) {
                                                Iterator it = timeKeys.iterator();
                                                while (it.hasNext()) {
                                                    String str3 = (String) it.next();
                                                    if (!EventValidator.inRange(jSONObjectOptJSONObject.opt(str3), new LongRange(0L, 9007199254740991L))) {
                                                        timesInRange = false;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (timesInRange) {
                                                observedEvent = new ObservedEvent(producerId, jSONObjectOptJSONObject.getLong("sequence"), jSONObjectOptJSONObject.getLong("wall_time_ms"), jSONObjectOptJSONObject.getLong("elapsed_ms"));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // An observed block that is present but invalid rejects the whole
                        // envelope; it is not just dropped.
                        if (observedEvent == null) {
                            return null;
                        }
                    } else {
                        observedEvent = null;
                    }
                    Object obj2 = jSONObject.opt("event");
                    String eventName = obj2 instanceof String ? (String) obj2 : null;
                    if (eventName != null) {
                        JSONObject jSONObjectOptJSONObject2 = jSONObject.optJSONObject("data");
                        if (jSONObjectOptJSONObject2 != null) {
                            if (EventValidator.EVENT_NAMES.contains(eventName)) {
                                return new BridgeObservation(eventName, EventValidator.sanitize(jSONObjectOptJSONObject2), observedEvent);
                            }
                            return null;
                        }
                        return null;
                    }
                    return null;
                }
                return null;
            }
            return null;
        }
        return null;
    }

    /**
     * Builds a name-based UUID from instance, trace, start time and suffix joined by colons, so
     * the same run and suffix always give the same event id.
     */
    public static final String deriveUuid(VpnSessionTraceRun run, String suffix) {
        byte[] bytes = (run.instance + ":" + run.trace + ":" + run.started + ":" + suffix).getBytes(Charsets.UTF_8);
        return UUID.nameUUIDFromBytes(bytes).toString();
    }

    /**
     * Exceptions are caught here, and handler receives false when the trace is no longer current
     * or when writeEvent returns false or throws.
     */
    public static final void replyTo(Function1 handler, TunnelController tunnelController, VpnTraceContext trace, BridgeObservation bridgeObservation, TimeStamp timestamp, Long l) {
        Object objWriteEvent;
        try {
            objWriteEvent = tunnelController.currentSession != trace ? Boolean.FALSE : tunnelController.writeEvent(trace, bridgeObservation.name, bridgeObservation.data, timestamp, l, bridgeObservation.observed);
        } catch (Throwable th) {
            objWriteEvent = NativeSupport.wrapFailure(th);
        }
        handler.invoke(Boolean.valueOf(objWriteEvent instanceof Failure ? false : ((Boolean) objWriteEvent).booleanValue()));
    }

    /**
     * With observed, the bridge producer's instance id, sequence and times are kept and only
     * event_id is new. Without it, l is the sequence, and flag 16 adds a random id. Only valid
     * events are written.
     */
    public boolean writeEvent(VpnTraceContext trace, String str, JSONObject jSONObject, TimeStamp timestamp, Long l, ObservedEvent observedEvent) {
        try {
            JSONObject jSONObjectBuildEvent;
            if (observedEvent != null) {
                JSONObject jSONObjectPut = new JSONObject().put("event_id", UUID.randomUUID().toString()).put("trace_id", trace.traceId).put("producer", "js").put("producer_instance_id", observedEvent.producerInstanceId).put("sequence", observedEvent.sequence).put("wall_time_ms", observedEvent.wallTime).put("elapsed_ms", observedEvent.elapsed).put("event", str);
                jSONObjectPut.put("data", jSONObject);
                jSONObjectBuildEvent = jSONObjectPut;
            } else {
                // A missing sequence without observed data throws; replyTo reports that as false.
                if (l == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                jSONObjectBuildEvent = buildEvent(this, trace.traceId, str, jSONObject, timestamp, null, l.longValue(), 16);
            }
            if (!EventValidator.isValidEvent(jSONObjectBuildEvent)) {
                return false;
            }
            JournalStore journal = getJournal();
            journal.getClass();
            journal.withLock(new BodyWriteTask(journal, trace.ownerKey, trace.appBuild, jSONObjectBuildEvent));
            try {
                // Pending gaps are flushed after each write. A flush failure is ignored and the
                // event still counts as written, because flushJournal puts unwritten gaps back
                // first.
                flushJournal(trace, currentTimes());
            } catch (Throwable th) {
                NativeSupport.wrapFailure(th);
            }
            return true;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds the run record from this pid, the instance id, the trace, the build, the start wall
     * time and the source, adds source to map, and queues StagedCallback with z true. The session
     * is returned even if queuing fails; that sequence is then recorded as a gap.
     */
    public SessionController startTrace(VpnTraceContext trace, String str, Map map) {
        TimeStamp timestampCurrentTimes = currentTimes();
        VpnSessionTraceRun run = new VpnSessionTraceRun(android.os.Process.myPid(), this.producerInstanceId, trace.traceId, trace.appBuild, timestampCurrentTimes.wallMillis, str);
        Map mapPlus = MapBuilders.plus(map, new Pair("source", str));
        SessionController session = new SessionController(this, trace, run, mapPlus);
        trySend(this, trace, true, new StagedCallback(this, session, trace, run, 2), 4);
        return session;
    }

    public boolean submit(boolean z, Action action) {
        Object accepted;
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        try {
            // With z false, submission stops once 240 tasks are queued, which leaves 16 of the 256
            // slots for callers that pass true.
            if (!z && threadPoolExecutor.getQueue().size() >= 240) {
                return false;
            }
            threadPoolExecutor.execute(new ActionRunner(1, action));
            accepted = Boolean.TRUE;
        } catch (Throwable th) {
            accepted = NativeSupport.wrapFailure(th);
        }
        // Any throw, including rejection by a full queue, yields false.
        return ((Boolean) (accepted instanceof Failure ? Boolean.FALSE : accepted)).booleanValue();
    }

    /**
     * Drains and clears the tracker under its lock, then writes each gap with flag 48, which gives
     * it a random id and the next sequence.
     */
    public void flushJournal(VpnTraceContext trace, TimeStamp timestamp) {
        GapTracker gapTracker = trace.gapTracker;
        List listDrain;
        synchronized (gapTracker) {
            listDrain = gapTracker.toGaps();
            ((ArrayList) gapTracker.gaps).clear();
            gapTracker.droppedCount = 0L;
        }
        Iterator iterator = listDrain.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            int nextIndex = index + 1;
            if (index < 0) {
                L1_2.s();
                throw null;
            }
            VpnTraceGap vpnTraceGap = (VpnTraceGap) obj;
            try {
                JournalStore journal = getJournal();
                JSONObject gapEvent = buildEvent(this, trace.traceId, "journal_gap", vpnTraceGap.toJson("quota_exceeded"), timestamp, null, 0L, 48);
                journal.getClass();
                journal.withLock(new BodyWriteTask(journal, trace.ownerKey, trace.appBuild, gapEvent));
                index = nextIndex;
            } catch (Exception e) {
                // Gaps that were not written go back to the tracker.
                for (VpnTraceGap vpnTraceGap2 : (List<VpnTraceGap>) CollectionsKt.drop(index, listDrain)) {
                    String producerId = vpnTraceGap2.producerInstanceId;
                    // A gap without a producer id is only a dropped count. One with an id must
                    // carry both range ends, or the restore throws.
                    if (producerId == null) {
                        trace.gapTracker.addDropped(vpnTraceGap2.droppedCount);
                    } else {
                        GapTracker gapTracker2 = trace.gapTracker;
                        Number number = vpnTraceGap2.sequenceStart;
                        if (number == null) {
                            throw new IllegalStateException("Required value was null.");
                        }
                        long jLongValue = number.longValue();
                        Number number2 = vpnTraceGap2.sequenceEnd;
                        if (number2 == null) {
                            throw new IllegalStateException("Required value was null.");
                        }
                        gapTracker2.addRange(producerId, jLongValue, number2.longValue());
                    }
                }
                throw e;
            }
        }
    }

    public final JournalStore getJournal() {
        return (JournalStore) this.journalLazy.getValue();
    }

    /**
     * Reserves count sequences, so a counter at 10 with count 1 gives the range 11..11 and leaves
     * the counter at 11. Submitting under the same lock queues tasks in sequence order, and a
     * refused submit records the range as a gap for this instance.
     */
    public final boolean reserveAndSubmit(VpnTraceContext trace, boolean z, int count, Function2 block) {
        boolean zSubmit;
        SequenceCounter sequenceCounter = this.sequenceCounter;
        synchronized (sequenceCounter) {
            long j = sequenceCounter.value;
            long j2 = j + count;
            sequenceCounter.value = j2;
            LongRange reserved = new LongRange(j + 1, j2);
            TimeStamp timestampCurrentTimes = currentTimes();
            zSubmit = submit(z, new DispatchTask(block, timestampCurrentTimes, reserved, 2)::invoke);
            if (!zSubmit) {
                trace.gapTracker.addRange(this.producerInstanceId, reserved.first, reserved.last);
            }
        }
        return zSubmit;
    }

    public final void reportPreviousRun(VpnSessionTraceRun tunnelConfig, String str) throws JSONException {
        VpnSessionTraceRun tunnelConfig2;
        boolean z;
        Object processExit;
        JournalStore journal = getJournal();
        journal.getClass();
        // Reads the stored earlier run under the journal lock; with no stored run there is nothing
        // to report.
        VpnSessionTraceRun tunnelConfig3 = (VpnSessionTraceRun) journal.withLock(new EventBatchTask(journal, str, 2));
        if (tunnelConfig3 == null) {
            return;
        }
        String str3 = tunnelConfig3.trace;
        String str4 = tunnelConfig3.source;
        int i = tunnelConfig3.pid;
        // z is true only when a current run is given and its instance id differs from the stored
        // run's.
        if (tunnelConfig == null || Intrinsics.areEqual(tunnelConfig.instance, tunnelConfig3.instance)) {
            tunnelConfig2 = tunnelConfig3;
            z = false;
        } else {
            tunnelConfig2 = tunnelConfig3;
            z = true;
        }
        Object exits = HeartbeatResult.EMPTY;
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                // Asks Android for at most 4 recorded exits of the earlier pid; this API exists
                // only from level 30.
                Iterable<ApplicationExitInfo> historicalProcessExitReasons = this.context.getSystemService(ActivityManager.class).getHistoricalProcessExitReasons(this.context.getPackageName(), i, 4);
                ArrayList arrayList = new ArrayList(CollectionSizes.sizeOf(historicalProcessExitReasons));
                for (ApplicationExitInfo infoCast : historicalProcessExitReasons) {
                    arrayList.add(new ProcessExit(infoCast.getPid(), infoCast.getProcessName(), infoCast.getTimestamp(), infoCast.getReason(), infoCast.getStatus()));
                }
                ArrayList arrayList2 = new ArrayList();
                for (Object obj : arrayList) {
                    ProcessExit processExit2 = (ProcessExit) obj;
                    // Without a current run every exit is kept; otherwise only exits at or before
                    // the current run's start stay.
                    if (tunnelConfig == null || processExit2.timestamp <= tunnelConfig.started) {
                        arrayList2.add(obj);
                    }
                }
                exits = arrayList2;
            } catch (Throwable th) {
                exits = NativeSupport.wrapFailure(th);
            }
            if (exits instanceof Failure) {
                // A failed query counts as no exits, as does any level below 30.
                exits = HeartbeatResult.EMPTY;
            }
        }
        String str5 = this.context.getPackageName() + ":xray";
        ArrayList arrayList3 = new ArrayList();
        for (Object obj2 : (List) exits) {
            ProcessExit processExit3 = (ProcessExit) obj2;
            // Keeps exits of the earlier pid from the package's ":xray" process at or after the
            // earlier run's start.
            if (processExit3.pid == i && processExit3.processName.equals(str5) && processExit3.timestamp >= tunnelConfig2.started) {
                arrayList3.add(obj2);
            }
        }
        // Earliest matching exit of the previous process.
        Iterator it = arrayList3.iterator();
        if (!it.hasNext()) {
            processExit = null;
        } else {
            processExit = it.next();
            if (it.hasNext()) {
                long j3 = ((ProcessExit) processExit).timestamp;
                do {
                    Object next = it.next();
                    long j4 = ((ProcessExit) next).timestamp;
                    if (j3 > j4) {
                        processExit = next;
                        j3 = j4;
                    }
                } while (it.hasNext());
            }
        }
        ProcessExit processExit4 = (ProcessExit) processExit;
        // With no matching exit and the same instance (or no current run), nothing is recorded.
        if (processExit4 == null && !z) {
            return;
        }
        TimeStamp timestampCurrentTimes = currentTimes();
        JSONObject jSONObject = new JSONObject().put("source", str4);
        String str6 = processExit4 != null ? "process_died" : "unknown";
        JSONObject jSONObjectPut2 = jSONObject.put("reason", str6).put("result", "unknown");
        // The fixed id from deriveUuid makes a repeated report for the same run reuse its event
        // id, while flag 32 still takes a new sequence and ignores the 0.
        ArrayList arrayListN = L1_2.n(new JSONObject[]{buildEvent(this, str3, "previous_run_unfinished", jSONObjectPut2, timestampCurrentTimes, deriveUuid(tunnelConfig2, "unfinished"), 0L, 32)});
        if (processExit4 != null) {
            JSONObject jSONObjectPut = new JSONObject().put("source", str4).put("reason", "system_reported").put("process_exit_reason", processExit4.reason).put("process_exit_status", processExit4.status);
            JSONObject sanitized = EventValidator.sanitize(jSONObjectPut);
            long j2 = processExit4.timestamp;
            long elapsed = timestampCurrentTimes.elapsedMillis;
            // The exit event's wall time is the exit's own timestamp, but its elapsed time is the
            // current one.
            arrayListN.add(buildEvent(this, str3, "previous_process_exit", sanitized, new TimeStamp(j2, elapsed), deriveUuid(tunnelConfig2, "exit"), 0L, 32));
        }
        getJournal().recordObservations(str, tunnelConfig2, arrayListN);
    }

    public final TimeStamp currentTimes() {
        long wallMillis = System.currentTimeMillis();
        // Elapsed time is measured from controller creation and clamped at 0.
        long jElapsedRealtime = SystemClock.elapsedRealtime() - this.startElapsedMs;
        if (jElapsedRealtime < 0) {
            jElapsedRealtime = 0;
        }
        return new TimeStamp(wallMillis, jElapsedRealtime);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the original exception propagates unchanged; the RuntimeException return
        // type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
