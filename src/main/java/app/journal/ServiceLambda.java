/*
 * Packs many unrelated zero-argument actions into one Function0. kind selects the action and
 * payload is its only input, cast to the type that kind expects, so a payload of the wrong type
 * fails with ClassCastException on invoke. The actions include closing a socket or an executor
 * handle, cancelling a proof run and stopping the core loop. Others check VPN readiness, build or
 * reuse the cached React host, and open a journal store or SQLite helper. The rest build a runtime
 * status map and end a relay session on Wi-Fi loss. Any Throwable, checked or not, leaves invoke
 * unwrapped.
 */
package app.journal;

import V.g_2;

import X7.j_2;

import Y2.p_2;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Debug;
import android.util.Log;

import app.relay2.RelayRecipientConfig;
import app.relay2.RelayRecipientController;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;
import com.artfiltersai.apps.vpn.MainApplication;
import com.artfiltersai.apps.vpn.runtimebinding.androidruntime.CoreController;
import com.facebook.jni.HybridData;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.defaults.DefaultComponentsRegistry;
import com.facebook.react.defaults.DefaultReactHostDelegate;
import com.facebook.react.defaults.DefaultTurboModuleManagerDelegate;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.modules.appearance.AppearanceModule;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.hermes.HermesInstance;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.margelo.nitro.iap.NitroIapPackage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocket;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.asyncstorage.legacy_storage.StorageDb_Impl;
import org.asyncstorage.shared_storage.database.StorageDatabase_Impl;

import r6.A_2;
import r6.q_2;

public final class ServiceLambda implements Function0 {
    public final int kind;
    public final Object payload;

    public ServiceLambda(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    {
                        SSLSocket socket = (SSLSocket) this.payload;
                        // An IOException from close is rethrown unwrapped by the outer catch.
                        socket.close();
                        return Unit.INSTANCE;
                    }
                case 1:
                    {
                        Runnable runnable = (Runnable) this.payload;
                        runnable.run();
                        return Unit.INSTANCE;
                    }
                case 2:
                    {
                        ProofRunner proofRunner = (ProofRunner) this.payload;
                        // The cancelled flag is set before the transport is touched. Setting
                        // closed and reading activeCall happen inside one synchronized block on
                        // the transport's lock, so other code holding that lock sees both changes
                        // or neither.
                        proofRunner.cancelled.set(true);
                        ProofClient proofClient = proofRunner.transport;
                        synchronized (proofClient.lock) {
                            proofClient.closed = true;
                            H7.i activeCall = proofClient.activeCall;
                            if (activeCall != null) {
                                activeCall.d();
                            }
                        }
                        proofClient.client.b.t();
                        return Unit.INSTANCE;
                    }
                case 3:
                    {
                        String stage = (String) this.payload;
                        Log.i("ArtXrayVpnService", "stage=" + stage);
                        // Static and possibly null; when it is null only the log line is written.
                        CoreController coreController = ArtXrayVpnService.coreController;
                        if (coreController != null) {
                            coreController.stopLoop();
                        }
                        return Unit.INSTANCE;
                    }
                case 4:
                    {
                        Context context = (Context) this.payload;
                        Object result;
                        try {
                            Intrinsics.checkNotNullParameter(context, "context");
                            // True only when neither isBlocked nor isPending holds for the
                            // context. A null context or any Throwable from either check is caught
                            // as a Result failure.
                            result = !VpnChecks.isBlocked(context) && !VpnChecks.isPending(context);
                        } catch (Throwable th) {
                            result = ResultKt.createFailure(th);
                        }
                        // A failure maps to false, so this kind never throws. Example: if
                        // isPending throws, the caller gets false.
                        return (Boolean) (result instanceof Result.Failure ? Boolean.FALSE : result);
                    }
                case 5:
                    {
                        MainApplication mainApplication = (MainApplication) this.payload;
                        Context applicationContext = mainApplication.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                        // Fifteen packages in a fixed-size Arrays.asList view. Copying them into
                        // an ArrayList is what allows one more to be added, since add on the view
                        // throws UnsupportedOperationException. The host receives 16 packages in
                        // this order.
                        List asList = Arrays.asList(new U1.m_2[]{new T2.b_2(), new J0.a_2(1), new M6.e(1), new c6.d_2(0), new J0.a_2(3), new J0.a_2(4), new J0.a_2(5), new c6.d_2(1), new M6.e(3), new M6.e(4), new NitroIapPackage(), new J0.a_2(0), new M6.e(2), new M6.e(0), new M6.e(5)});
                        ArrayList arrayList = new ArrayList(asList);
                        arrayList.add(new J0.a_2(2));
                        ServiceCallback serviceCallback = new ServiceCallback(17);
                        // The host is cached in a static field. The first call builds it from the
                        // asset bundle index.android.bundle, with main module index running on
                        // Hermes. Later calls return the cached host, and the package list built
                        // above goes unused.
                        ReactHostImpl reactHostImpl = b2.b_2.a;
                        if (reactHostImpl == null) {
                            JSBundleLoader createAssetLoader = JSBundleLoader.Companion.createAssetLoader(applicationContext, "assets://".concat("index.android.bundle"), true);
                            DefaultTurboModuleManagerDelegate.Builder turboModuleManagerDelegateBuilder = new DefaultTurboModuleManagerDelegate.Builder();
                            HybridData initHybrid = HermesInstance.initHybrid(false);
                            DefaultReactHostDelegate defaultReactHostDelegate = new DefaultReactHostDelegate("index", createAssetLoader, arrayList, new HermesInstance(initHybrid), serviceCallback, turboModuleManagerDelegateBuilder);
                            ComponentFactory componentFactory = new ComponentFactory();
                            DefaultComponentsRegistry.register(componentFactory);
                            reactHostImpl = new ReactHostImpl(applicationContext, defaultReactHostDelegate, componentFactory);
                            b2.b_2.a = reactHostImpl;
                        }
                        return reactHostImpl;
                    }
                case 6:
                    {
                        GuardedExecutor executor = (GuardedExecutor) this.payload;
                        // Exceptions from close propagate unwrapped.
                        executor.handle.close();
                        return Unit.INSTANCE;
                    }
                case 7:
                    {
                        TunnelController controller = (TunnelController) this.payload;
                        // Each call builds a new JournalStore on vpn-session-trace-v1 inside the
                        // no-backup files directory, which Android leaves out of automatic
                        // backups.
                        File noBackupFilesDir = controller.context.getNoBackupFilesDir();
                        File file = new File(noBackupFilesDir, "vpn-session-trace-v1");
                        return new JournalStore(file);
                    }
                case 8:
                    return (Map) this.payload;
                case 9:
                    {
                        Map map;
                        // Once stop is requested, the map has two entries and result is
                        // unavailable. Otherwise it has three entries, adding memory_kb from
                        // Debug.getPss, the process's proportional set size in kilobytes.
                        if (((SessionController) this.payload).stopRequested.get()) {
                            map = MapsKt.mapOf(new Pair("phase", "runtime"), new Pair("result", "unavailable"));
                        } else {
                            Pair[] pairArr = new Pair[3];
                            pairArr[0] = new Pair("phase", "runtime");
                            pairArr[1] = new Pair("result", "partial");
                            Long pss = Debug.getPss();
                            pairArr[2] = new Pair("memory_kb", pss);
                            map = MapsKt.mapOf(pairArr);
                        }
                        return map;
                    }
                case 10:
                    {
                        RelayRecipientController relayRecipientController = (RelayRecipientController) this.payload;
                        Pair pair;
                        // The stopReason check and the termination run under the controller's
                        // monitor. The network-lost hook and the failure report run after it is
                        // released.
                        synchronized (relayRecipientController) {
                            // A non-null stopReason yields (false, null), and nothing further
                            // happens. Otherwise terminateSession runs with reason wifi_lost, and
                            // the config it returns, which may be null, is carried out in the
                            // pair.
                            if (relayRecipientController.stopReason != null) {
                                pair = new Pair(Boolean.FALSE, null);
                            } else {
                                pair = new Pair(Boolean.TRUE, relayRecipientController.terminateSession("wifi_lost"));
                            }
                        }
                        boolean terminated = ((Boolean) pair.getFirst()).booleanValue();
                        RelayRecipientConfig relayRecipientConfig = (RelayRecipientConfig) pair.getSecond();
                        // Example: with no stopReason, if terminateSession returns a config, the
                        // hook is invoked and then the failure is reported. If it returns null,
                        // only the hook runs.
                        if (terminated) {
                            relayRecipientController.onNetworkLost.invoke("wifi_lost");
                            if (relayRecipientConfig != null) {
                                relayRecipientController.reportFailureAsync(relayRecipientConfig, "wifi_lost");
                            }
                        }
                        return Unit.INSTANCE;
                    }
                case 11:
                    // Each call returns a fresh iterator from the payload.
                    return ((Iterable) this.payload).iterator();
                case 12:
                    return new j_2((StorageDb_Impl) this.payload);
                case 13:
                    return new Y2.n_2((p_2) this.payload);
                case 14:
                    return new Z7.c_2((StorageDatabase_Impl) this.payload);
                case 15:
                    ((b.i) this.payload).reportFullyDrawn();
                    // Returns null rather than Unit, unlike the other kinds that run only for
                    // their side effect.
                    return null;
                case 16:
                    return new i6.h((h6.s_2) this.payload);
                case 17:
                    // ":memory:" is SQLite's reserved name for a database held only in memory.
                    return ((n0.a_2) this.payload).b(":memory:");
                case 18:
                    {
                        p0.n_2 source = (p0.n_2) this.payload;
                        return source.a.b(source.b);
                    }
                case 19:
                    {
                        r6.p_2 sheet = (r6.p_2) this.payload;
                        g_2 sheetState = (r6.u_2) sheet.i.m(sheet, r6.p_2.j[0]);
                        // Dispatches only when the looked-up state is non-null; otherwise this
                        // kind does nothing.
                        if (sheetState != null) {
                            EventDispatcher eventDispatcher = (EventDispatcher) sheetState.c;
                            eventDispatcher.a(new q_2(com.facebook.react.uimanager.T_2.h((ReactContext) sheetState.b), sheetState.a_5, 2));
                        }
                        return Unit.INSTANCE;
                    }
                case 20:
                    {
                        r6.z_2 sheet = (r6.z_2) this.payload;
                        A_2 state = sheet.f;
                        // Skipped when the state is DISMISSING or DISMISSED, so a call made at
                        // either point does nothing.
                        if (state != A_2.DISMISSING && state != A_2.DISMISSED) {
                            sheet.d.a();
                            sheet.g = false;
                            sheet.a();
                        }
                        return Unit.INSTANCE;
                    }
                case 21:
                    return AppearanceModule.b((AppearanceModule) this.payload);
                case 22:
                    {
                        b.t_2 owner = null;
                        Context context2 = ((t6.h) this.payload).x.getContext();
                        ReactContext reactContext = null;
                        // Any link in the chain can be missing: a context that is not a
                        // ReactContext, no current activity, an activity of another type, or a
                        // null from a(). Any of these makes this kind a no-op.
                        if (context2 instanceof ReactContext) {
                            reactContext = (ReactContext) context2;
                        }
                        Activity currentActivity = reactContext != null ? reactContext.getCurrentActivity() : null;
                        if (currentActivity instanceof b.t_2) {
                            owner = (b.t_2) currentActivity;
                        }
                        if (owner != null) {
                            b.s_2 dispatcher = owner.a();
                            if (dispatcher != null) {
                                dispatcher.c();
                            }
                        }
                        return Unit.INSTANCE;
                    }
                default:
                    {
                        // Every kind outside 0 to 22 lands here. A new SQLiteOpenHelper is built
                        // on each call, and write-ahead logging is switched on or off from the
                        // config.
                        x0.i config = (x0.i) this.payload;
                        Context context3 = config.a;
                        String name = config.b;
                        f2.i callback = new f2.i(15, false);
                        callback.b = null;
                        D.j_2 c = config.c;
                        SQLiteOpenHelper helper = new x0.h(context3, name, callback, c);
                        helper.setWriteAheadLoggingEnabled(config.e);
                        return helper;
                    }
            }
        } catch (Throwable th) {
            // The Throwable is rethrown as it is. The throw keyword is there only for the
            // compiler, because sneakyThrow never returns.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions (such as those from close()) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the cast is unchecked after
        // erasure, so the original Throwable is thrown unchanged.
        throw (T) thrown;
    }
}
