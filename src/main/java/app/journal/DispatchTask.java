package app.journal;

import android.content.Context;

import app.nativesupport.NativeSupport;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * kind picks the job: 0 reacts to the core stopping, 1 runs an action with a fallback, 2 invokes a
 * Function2. (The trace journal's kind 3, writing the run marker, is JournalStore.writeRunMarker.)
 */
public final class DispatchTask implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0: {
                    SessionResult attempt = (SessionResult) this.first;
                    ArtXrayVpnService varA = (ArtXrayVpnService) this.second;
                    SessionController varB = (SessionController) this.third;
                    // A given attempt is acted on only if it is still current and no stop was
                    // requested. It is removed from the registry before the stop task is queued.
                    if (attempt != null) {
                        if (Intrinsics.areEqual(varA.currentSession, attempt) && !varA.stopRequested.get()) {
                            varA.attemptRegistry().release(attempt.key);
                            varA.workerExecutor().execute(new ServiceStopTask(varA, attempt, 1));
                        }
                    } else if (varA.currentSession == null) {
                        ArtXrayVpnService.tunnelUp.set(false);
                        if (varA.stopRequested.get()) {
                            Context applicationContext = varA.getApplicationContext();
                            XrayVpnControlKt.writeXrayStatus(applicationContext, null, false);
                        } else {
                            ArtXrayVpnService.stopReason = "Xray core stopped unexpectedly.";
                            Context applicationContext = varA.getApplicationContext();
                            XrayVpnControlKt.writeXrayStatus(applicationContext, ArtXrayVpnService.stopReason, false);
                            varA.workerExecutor().execute(new NetworkEventTask(varA, varB, 2));
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    Function1 callback = (Function1) this.first;
                    Function0 action = (Function0) this.second;
                    Object fallback = this.third;
                    Object result;
                    // Any Throwable from action is caught, so callback is still invoked.
                    try {
                        result = action.invoke();
                    } catch (Throwable e) {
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
            }
            return Unit.INSTANCE;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }
}
