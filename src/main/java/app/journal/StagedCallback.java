/*
 * Two-argument callback whose mode picks one of four jobs, with constructors that store
 * differently typed values into the same Object fields. Modes 0 to 2 receive a TimeStamp and an
 * assigned value and work on the trace journal. Mode 0 writes a named event built from key/value
 * pairs, mode 1 forwards a reply through TunnelController.replyTo, and mode 2 reports the previous
 * run, updates the journal under its lock and writes native_service_created. Any other mode
 * inspects a ReactInstance task and returns the instance to use. Checked exceptions leave invoke
 * unchanged through sneakyThrow.
 */
package app.journal;

import S2.g_2;

import android.os.Build;

import app.nativesupport.NativeSupport;
import app.support.HashCombiner;

import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.ReactInstance;

import java.util.Arrays;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class StagedCallback implements Function2 {
    public final Object label;
    public final int mode;
    public final Object owner;
    public final Object payload;
    public final Object target;

    /**
     * The caller sets mode and must place each value where invoke casts it; for mode 2, label is a
     * TunnelController, owner a SessionController, target a VpnTraceContext and payload a
     * VpnSessionTraceRun.
     */
    public StagedCallback(Object label, Object owner, Object target, Object payload, int mode) {
        this.mode = mode;
        this.label = label;
        this.owner = owner;
        this.target = target;
        this.payload = payload;
    }

    public StagedCallback(Function1 owner, TunnelController label, VpnTraceContext target, BridgeObservation payload) {
        this.mode = 1;
        this.owner = owner;
        this.label = label;
        this.target = target;
        this.payload = payload;
    }

    public StagedCallback(TunnelController label, VpnTraceContext target, String owner, Pair[] payload) {
        this.mode = 0;
        this.label = label;
        this.target = target;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        try {
            switch (this.mode) {
                case 0: {
                    TunnelController controller = (TunnelController) this.label;
                    VpnTraceContext vpnTraceContext = (VpnTraceContext) this.target;
                    String event = (String) this.owner;
                    Pair[] pairs = (Pair[]) this.payload;
                    TimeStamp timeStamp = (TimeStamp) obj;
                    p7.e assigned = (p7.e) obj2;
                    Intrinsics.checkNotNullParameter(timeStamp, "stamp");
                    Intrinsics.checkNotNullParameter(assigned, "assigned");
                    // The pairs are copied into a map, turned into JSON and passed through
                    // EventValidator.sanitize before writing; with a duplicate key, the later
                    // pair's value is kept.
                    controller.writeEvent(vpnTraceContext, event, EventValidator.sanitize(new JSONObject(MapsKt.mapOf(Arrays.copyOf(pairs, pairs.length)))), timeStamp, assigned.a, null);
                    break;
                }
                case 1: {
                    Function1 promiseResultHandler = (Function1) this.owner;
                    TunnelController controller = (TunnelController) this.label;
                    VpnTraceContext vpnTraceContext = (VpnTraceContext) this.target;
                    BridgeObservation bridgeObservation = (BridgeObservation) this.payload;
                    TimeStamp timeStamp2 = (TimeStamp) obj;
                    p7.e assigned = (p7.e) obj2;
                    Intrinsics.checkNotNullParameter(timeStamp2, "stamp");
                    Intrinsics.checkNotNullParameter(assigned, "assigned");
                    // Unlike DelegatedAction, this passes assigned.a as the last argument instead
                    // of null.
                    TunnelController.replyTo(promiseResultHandler, controller, vpnTraceContext, bridgeObservation, timeStamp2, assigned.a);
                    break;
                }
                case 2: {
                    TunnelController controller = (TunnelController) this.label;
                    SessionController sessionController = (SessionController) this.owner;
                    VpnTraceContext vpnTraceContext2 = (VpnTraceContext) this.target;
                    VpnSessionTraceRun vpnSessionTraceRun = (VpnSessionTraceRun) this.payload;
                    TimeStamp timeStamp3 = (TimeStamp) obj;
                    p7.e assigned = (p7.e) obj2;
                    Intrinsics.checkNotNullParameter(timeStamp3, "observed");
                    Intrinsics.checkNotNullParameter(assigned, "assigned");
                    // Each preparatory step is wrapped on its own, so a failure reporting the
                    // previous run or updating the journal is swallowed, and the created event is
                    // still written.
                    try {
                        controller.reportPreviousRun(vpnSessionTraceRun, vpnTraceContext2.ownerKey);
                    } catch (Throwable th) {
                        NativeSupport.createFailure(th);
                    }
                    try {
                        JournalStore journal = controller.getJournal();
                        String ownerKey = vpnTraceContext2.ownerKey;
                        journal.withLock(new DispatchTask(journal, ownerKey, vpnSessionTraceRun, 3));
                    } catch (Throwable th2) {
                        NativeSupport.createFailure(th2);
                    }
                    // The session extras are copied into a new JSON object and extended with the
                    // device model, OS release and SDK level before sanitizing.
                    JSONObject details = new JSONObject(sessionController.extras).put("device_model", Build.MODEL).put("os_version", Build.VERSION.RELEASE).put("sdk", Build.VERSION.SDK_INT);
                    Intrinsics.checkNotNull(details);
                    controller.writeEvent(vpnTraceContext2, "native_service_created", EventValidator.sanitize(details), timeStamp3, assigned.a, null);
                    break;
                }
                default: {
                    ReactHostImpl reactHostImpl = (ReactHostImpl) this.label;
                    String caller = (String) this.owner;
                    String reason = (String) this.target;
                    String callingMethod = (String) this.payload;
                    g_2 task = (g_2) obj;
                    String stage = (String) obj2;
                    Intrinsics.checkNotNullParameter(task, "task");
                    Intrinsics.checkNotNullParameter(stage, "stage");
                    ReactInstance reactInstance = (ReactInstance) task.d();
                    // reactInstance2 is read from the host before the task is examined and is the
                    // fallback result for every path except a completed task with a non-null
                    // instance.
                    ReactInstance reactInstance2 = reactHostImpl.j;
                    String stageText = "Stage: ".concat(stage);
                    String reasonText = com.margelo.nitro.iap.f_2.h(caller, " reason: ", reason);
                    // A faulted or cancelled task builds a message naming the caller, stage and
                    // reason and falls back to reactInstance2; a faulted task without a throwable
                    // throws instead.
                    if (task.f()) {
                        Throwable fault = task.c();
                        if (fault == null) {
                            throw new IllegalStateException("Required value was null.");
                        }
                        String faultReason = com.margelo.nitro.iap.f_2.q("Fault reason: ", fault.getMessage());
                        reactHostImpl.g(callingMethod, HashCombiner.appendAndBuild(new StringBuilder().append(caller).append(": ReactInstance task faulted. ").append(stageText).append(". ").append(faultReason), ". ", reasonText), null);
                    } else if (task.e()) {
                        reactHostImpl.g(callingMethod, caller + ": ReactInstance task cancelled. " + stageText + ". " + reasonText, null);
                    } else {
                        // A completed task's non-null instance is always returned, even when it
                        // differs from reactInstance2, in which case a message is built first; a
                        // null result falls back to reactInstance2.
                        if (reactInstance != null) {
                            if (reactInstance2 != null && !reactInstance.equals(reactInstance2)) {
                                reactHostImpl.g(callingMethod, caller + ": Detected two different ReactInstances. Returning old. " + stageText + ". " + reasonText, null);
                            }
                            return reactInstance;
                        }
                        reactHostImpl.g(callingMethod, caller + ": ReactInstance task returned null. " + stageText + ". " + reasonText, null);
                    }
                    return reactInstance2;
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions (such as JSONException) that invoke cannot declare.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
