/*
 * Runs one of four deferred jobs chosen by kind, with the three untyped slots cast differently per
 * kind. Kind 0 reacts on the VPN service to a session attempt ending or the core stopping; kind 1
 * runs an action and forwards its result, or a fallback on failure, to a callback; kind 2 forwards
 * two values to a two-argument function; any other kind prunes old marker files in the journal
 * directory and writes the current heartbeat run record. Any throwable leaves invoke unchanged
 * through sneakyThrow, so checked exceptions need no wrapping.
 */
package app.journal;

import V6.j_2;
import V6.s_2;

import android.content.Context;

import app.nativesupport.NativeSupport;
import app.ordering.PrimaryOrder;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class DispatchTask implements Function0 {
    /**
     * Selects the branch in invoke: 0, 1, 2, or any other value for the run-file branch; the types
     * of first, second and third depend on it, and a mismatch fails with ClassCastException.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Rethrows any Throwable without declaring it, through an unchecked cast to the type
     * parameter; the RuntimeException return type only lets callers write throw sneakyThrow(th).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0: {
                    SessionResult attempt = (SessionResult) this.first;
                    ArtXrayVpnService service = (ArtXrayVpnService) this.second;
                    SessionController sessionController = (SessionController) this.third;
                    if (attempt != null) {
                        // Acts only when the attempt is still the service's current session and no
                        // stop was requested, so a stale attempt, or one ending during shutdown,
                        // is ignored.
                        if (Intrinsics.areEqual(service.currentSession, attempt) && !service.stopRequested.get()) {
                            service.attemptRegistry().release(attempt.key);
                            service.workerExecutor().execute(new ServiceStopTask(service, attempt, 1));
                        }
                    } else if (service.currentSession == null) {
                        ArtXrayVpnService.tunnelUp.set(false);
                        if (service.stopRequested.get()) {
                            Context applicationContext = service.getApplicationContext();
                            XrayVpnControlKt.writeXrayStatus(applicationContext, null, false);
                        } else {
                            // An unrequested stop records a reason, publishes it as the status and
                            // queues a NetworkEventTask of kind 2 on the worker executor.
                            ArtXrayVpnService.stopReason = "Xray core stopped unexpectedly.";
                            Context applicationContext = service.getApplicationContext();
                            XrayVpnControlKt.writeXrayStatus(applicationContext, ArtXrayVpnService.stopReason, false);
                            service.workerExecutor().execute(new NetworkEventTask(service, sessionController, 2));
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    Function1 callback = (Function1) this.first;
                    Function0 action = (Function0) this.second;
                    Object fallback = this.third;
                    Object result;
                    try {
                        result = action.invoke();
                    } catch (Throwable e) {
                        // Any throwable, not only exceptions, is turned into a value by
                        // NativeSupport.createFailure, which the check below compares against
                        // Result.Failure.
                        result = NativeSupport.createFailure(e);
                    }
                    // A failed action hands the fallback value to the callback.
                    callback.invoke(!(result instanceof Result.Failure) ? result : fallback);
                    break;
                }
                case 2: {
                    ((Function2) this.first).invoke((TimeStamp) this.second, (p7.e) this.third);
                    break;
                }
                default: {
                    JournalStore store = (JournalStore) this.first;
                    String owner = (String) this.second;
                    VpnSessionTraceRun heartbeat = (VpnSessionTraceRun) this.third;
                    File file = store.runFile(owner);
                    // listFiles returns null when the directory is missing or cannot be read, so
                    // it is replaced with an empty array and the pruning loop does nothing.
                    File[] files = store.dir.listFiles();
                    if (files == null) {
                        files = new File[0];
                    }
                    ArrayList<File> candidates = new ArrayList<>();
                    for (File candidate : files) {
                        String name = candidate.getName();
                        if (JournalStore.MARKER_PATTERN.matches(name)) {
                            candidates.add(candidate);
                        }
                    }
                    List sorted = j_2.S(candidates, new PrimaryOrder(3));
                    long now = ((Number) CurrentTimeMillisSupplier.CURRENT_TIME_MILLIS.invoke()).longValue();
                    int i = 0;
                    // Removes expired files and all but the last 31 in sort order.
                    for (Object o : sorted) {
                        File candidate = (File) o;
                        // Worked case: with 40 matching markers, indexes 0 to 8 (i < 40 - 31 = 9)
                        // are deleted whatever their age, leaving the last 31; an expired marker
                        // among those 31 is deleted too.
                        if (JournalStore.isExpired(candidate.lastModified(), now) || i < sorted.size() - 31) {
                            candidate.delete();
                        }
                        i++;
                    }
                    // The heartbeat is written as a JSON object with six fields to the owner's run
                    // file, with heartbeat.started passed as the time argument of writeBatch.
                    String text = new JSONObject()
                        .put("pid", heartbeat.pid)
                        .put("instance", heartbeat.instance)
                        .put("trace", heartbeat.trace)
                        .put("build", heartbeat.build)
                        .put("started", heartbeat.started)
                        .put("source", heartbeat.source)
                        .toString();
                    store.writeBatch(file, text, heartbeat.started, s_2.a);
                    break;
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }
}
