package com.artfiltersai.apps.vpn;

import analytics.Analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.core.FontHelper;
import app.health.SessionHealthCodec;
import app.install.ReferrerClientHandle;
import app.journal.ActionRunnable;
import app.journal.AttemptJournal;
import app.journal.AttemptResultReceiver;
import app.journal.BridgeInvoker;
import app.journal.BridgeObservation;
import app.journal.ConnectPayload;
import app.journal.DelegatedAction;
import app.journal.EventBatchTask;
import app.journal.FileRecoveryTask;
import app.journal.InstallReferrerSnapshot;
import app.journal.InstallSource;
import app.journal.JournalStore;
import app.journal.ModuleCallRunnable;
import app.journal.NetworkStrategy;
import app.journal.OwnerClaimFunction;
import app.journal.PromiseResultHandler;
import app.journal.RotationReport;
import app.journal.RunKey;
import app.journal.ServiceStatus;
import app.journal.SessionConfig;
import app.journal.SessionHealth;
import app.journal.SessionResult;
import app.journal.StartAttemptInvoker;
import app.journal.StagedCallback;
import app.journal.TunnelController;
import app.journal.VpnActivityResultListener;
import app.journal.VpnCallTask;
import app.journal.VpnCommandTask;
import app.journal.VpnConfigParser;
import app.journal.VpnLazyCall;
import app.journal.VpnSupplier;
import app.journal.VpnTraceContext;
import app.journal.XrayVpnControlKt;
import app.nativesupport.NativeSupport;
import app.net.CommonUtils;
import app.relay.RunnableDispatcher;
import app.relay2.RelayNativeStatus;
import app.referrer.ReferrerCallback;
import app.relay2.RelayRecipientStatus;
import app.vpn.work.VpnTaskRunnable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.tasks.Task;

import j7.q_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiFunction;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The native module that the JavaScript calls. Each trace context the JavaScript hands over becomes
 * the app process's current trace session, so that its envelopes are written under it.
 */
public final class ArtVpnNativeModule extends ReactContextBaseJavaModule {
    public final ReactApplicationContext reactContext;
    // The pending VPN permission request, answered by VpnActivityResultListener (request 4207).
    public volatile Promise preparePromise;
    public volatile VpnTraceContext prepareTrace;
    // The client calls run here, off the JavaScript thread, one at a time.
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // The install referrer, once read.
    public volatile InstallReferrerSnapshot installReferrer;

    /** How long a prove or promote request may take before its promise is settled as timed out. */
    public static final long ATTEMPT_REQUEST_TIMEOUT_MS = 60_000L;
    /** The reservation budget of an exact attempt (the journal takes 1 to 60000 ms). */
    public static final long ATTEMPT_BUDGET_MS = 60_000L;

    public ArtVpnNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        reactContext.addActivityEventListener(new VpnActivityResultListener(this, 0));
    }

    @Override
    public String getName() {
        return "ArtVpnNative";
    }

    /**
     * Asks for the VPN permission. Resolves at once when it is held; otherwise the system's consent
     * dialog is started and the listener settles the promise with its result.
     */
    @ReactMethod
    public void prepare(String traceJson, Promise promise) {
        VpnTraceContext trace = traceContext(traceJson);
        if (VpnService.prepare(reactContext) == null) {
            promise.resolve(statusMap(false, "PREPARED"));
            return;
        }
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("NO_ACTIVITY", "No activity to ask for the VPN permission.");
            return;
        }
        synchronized (this) {
            if (preparePromise != null) {
                promise.reject("VPN_PERMISSION_PENDING", "A VPN permission request is already pending.");
                return;
            }
            preparePromise = promise;
            prepareTrace = trace;
        }
        UiThreadUtil.runOnUiThread(new VpnTaskRunnable(this, promise, activity, 8));
    }

    /** On the main thread: starts the consent dialog for the pending prepare promise. */
    public static void startPermissionDialog(ArtVpnNativeModule module, Promise promise, Activity activity) {
        Intent intent = VpnService.prepare(activity);
        try {
            if (intent == null) {
                // Granted in the meantime.
                module.clearPrepare(promise);
                promise.resolve(module.statusMap(false, "PREPARED"));
                return;
            }
            activity.startActivityForResult(intent, 4207);
        } catch (RuntimeException e) {
            module.clearPrepare(promise);
            promise.reject("VPN_PERMISSION_FAILED", "The VPN permission dialog could not be started.");
        }
    }

    private synchronized void clearPrepare(Promise promise) {
        if (preparePromise == promise) {
            preparePromise = null;
            prepareTrace = null;
        }
    }

    /**
     * Writes one JavaScript trace envelope under the trace context given with it. Resolves true once
     * it is written, false when the context or the envelope is refused or the write fails.
     */
    @ReactMethod
    public void recordTraceEvent(String traceJson, String envelopeJson, Promise promise) {
        VpnTraceContext trace = traceContext(traceJson);
        BridgeObservation observation = null;
        if (trace != null && envelopeJson != null) {
            try {
                observation = TunnelController.parseEnvelope(envelopeJson, trace);
            } catch (JSONException e) {
                observation = null;
            }
        }
        if (observation == null) {
            promise.resolve(false);
            return;
        }
        TunnelController controller = traceController(reactContext);
        Function1 reply = new PromiseResultHandler(promise, 0);
        // An observed envelope is written under its own sequence: it reserves no native one.
        boolean sent = observation.observed != null
                ? controller.submit(false, new DelegatedAction(controller.currentTimes(), reply, controller, trace, observation)::a)
                : TunnelController.trySend(controller, trace, false, new StagedCallback(reply, controller, trace, observation), 0);
        if (!sent) {
            promise.resolve(false);
        }
    }

    // ---- trace delivery: the journal's upload batch and rotation reports, for a trace context's owner ----

    /**
     * The owner's upload batch as its JSON text ({schema_version, batch_id, platform, app_build,
     * events}; the same batch until it is acknowledged or quarantined), or null when none waits.
     */
    @ReactMethod
    public void readTraceBatch(String traceJson, Promise promise) {
        runOffThread(promise, () -> {
            Object batch = underTraceLock(traceJson, (store, owner) -> new EventBatchTask(store, owner, 0));
            return batch == null ? null : batch.toString();
        }, value -> {
            promise.resolve(value);
            return Unit.INSTANCE;
        });
    }

    /**
     * Acknowledges the owner's batch batchId, whose events leave the journal; resolves whether it
     * was the open batch.
     */
    @ReactMethod
    public void acknowledgeTraceBatch(String traceJson, String batchId, Promise promise) {
        runOffThread(promise, () -> underTraceLock(traceJson, (store, owner) -> new FileRecoveryTask(store, owner, batchId)), new PromiseResultHandler(promise, 0));
    }

    /**
     * Quarantines the owner's batch batchId, which the server refused; resolves whether it was the
     * open batch.
     */
    @ReactMethod
    public void quarantineTraceBatch(String traceJson, String batchId, Promise promise) {
        runOffThread(promise, () -> underTraceLock(traceJson, (store, owner) -> new FileRecoveryTask(batchId, store, owner)), new PromiseResultHandler(promise, 0));
    }

    /**
     * Takes the owner's rotation losses out of the journal (at most 4 scopes): an array of
     * {app_build, trace_id, reason: "rotation", dropped_count, lost_producer_instance_id,
     * lost_sequence_start, lost_sequence_end}.
     */
    @ReactMethod
    public void takeTraceRotationReports(String traceJson, Promise promise) {
        runOffThread(promise, () -> underTraceLock(traceJson, (store, owner) -> new EventBatchTask(store, owner, 1)), value -> {
            WritableArray reports = Arguments.createArray();
            for (Object item : (Collection) value) {
                RotationReport report = (RotationReport) item;
                WritableMap map = toMap(report.gap.toJson("rotation"));
                map.putInt("app_build", report.build);
                map.putString("trace_id", report.trace);
                reports.pushMap(map);
            }
            promise.resolve(reports);
            return Unit.INSTANCE;
        });
    }

    /** Runs the task made for the journal and the trace context's owner under the journal's lock. */
    private Object underTraceLock(String traceJson, BiFunction<JournalStore, String, Function0> task) {
        VpnTraceContext trace = traceJson == null ? null : VpnTraceContext.fromJson(traceJson);
        if (trace == null) {
            throw new IllegalArgumentException("Invalid trace context");
        }
        JournalStore store = traceController(reactContext).getJournal();
        return store.withLock(task.apply(store, trace.ownerKey));
    }

    public static Object resolveBoolean(Promise promise, Boolean value) {
        promise.resolve(value);
        return Unit.INSTANCE;
    }

    /** The permission and connection status the JavaScript reads: {running, status}. */
    public WritableMap statusMap(boolean running, String status) {
        WritableMap map = Arguments.createMap();
        map.putBoolean("running", running);
        map.putString("status", status);
        return map;
    }

    /** Writes a native trace event of this process under trace; nothing without a trace. */
    public void trace(VpnTraceContext trace, String event, Pair... pairs) {
        if (trace == null) {
            return;
        }
        TunnelController controller = traceController(reactContext);
        TunnelController.trySend(controller, trace, false, new StagedCallback(controller, trace, event, pairs), 0);
    }

    // ---- the client calls (app/journal/XrayVpnControl.kt), each off the JavaScript thread ----

    /**
     * Starts the legacy tunnel: configJson is the Xray config, sessionHealthJson and
     * networkStrategyJson the forms SessionHealth.toJson and NetworkStrategy.toJson write (null for
     * none and the default). Resolves {running: true, status: "STARTING"} once the start is sent;
     * rejects VPN_CONFIG_INVALID for a refused request and VPN_RUNTIME_BUSY while an exact attempt
     * owns the runtime.
     */
    @ReactMethod
    public void connectVpn(String configJson, Double expiresAtMs, String sessionHealthJson, String networkStrategyJson, ReadableArray allowedApplications, String traceJson, Promise promise) {
        VpnTraceContext trace = traceContext(traceJson);
        List apps = packageNames(allowedApplications);
        worker.execute(() -> startLegacy(promise, trace, configJson, expiresAtMs, sessionHealthJson, networkStrategyJson, apps));
    }

    private void startLegacy(Promise promise, VpnTraceContext trace, String configJson, Double expiresAtMs, String sessionHealthJson, String networkStrategyJson, List apps) {
        try {
            if (configJson == null || configJson.isBlank()) {
                throw new IllegalArgumentException("Missing config");
            }
            new JSONObject(configJson);
            SessionHealth health = SessionHealthCodec.fromJson(sessionHealthJson);
            NetworkStrategy strategy = networkStrategyJson == null ? new NetworkStrategy() : FontHelper.parseDnsConfigText(networkStrategyJson);
            Long expiresAt = expiresAtMs == null ? null : expiresAtMs.longValue();
            XrayVpnControlKt.connectVpn(reactContext, configJson, expiresAt, health, strategy, apps, trace);
            new VpnCommandTask(this, promise, trace, 1).run();
        } catch (Throwable failure) {
            refuse(promise, trace, failure);
        }
    }

    /**
     * Starts an exact attempt: source is the server's VPN config and binding its attempt identity
     * (version, runId, attemptId, serverAttemptId, sessionId, expiresAt). The attempt is reserved in
     * the journal (OwnerClaimFunction) under the config's fingerprint and the start sent; resolves
     * like connectVpn, rejects VPN_RUNTIME_BUSY while the runtime is held, and VPN_START_REFUSED for
     * the same attempt with another fingerprint or when the journal no longer takes the ticket.
     */
    @ReactMethod
    public void connectAttempt(String source, String binding, String name, String provider, ReadableArray allowedApplications, String traceJson, Promise promise) {
        VpnTraceContext trace = traceContext(traceJson);
        List apps = packageNames(allowedApplications);
        worker.execute(() -> startAttempt(promise, trace, source, binding, name, provider, apps));
    }

    private void startAttempt(Promise promise, VpnTraceContext trace, String source, String binding, String name, String provider, List apps) {
        try {
            if (source == null || binding == null || name == null) {
                throw new IllegalArgumentException("Missing attempt source, binding or name");
            }
            JSONObject identity = new JSONObject(binding);
            RunKey key = new RunKey(identity.getString("runId"), identity.getString("attemptId"));
            // The credential deadline on the elapsed-realtime clock, as the service binds it.
            long credentialDeadline = CommonUtils.parseBoundAttemptPolicy(source, binding, key, System.currentTimeMillis(), SystemClock.elapsedRealtime()).credentialDeadline;
            ConnectPayload config = ConnectPayload.create((ConnectPayload) new VpnLazyCall(this, source, name, 0).invoke(), null, null, apps, null, 383);
            String fingerprint = NativeSupport.computeConfigHash(source, name, provider, apps, binding);
            AttemptJournal store = XrayVpnControlKt.getAttemptStore(reactContext);
            SessionResult ticket = (SessionResult) store.updateJournal(new OwnerClaimFunction(key, store, fingerprint, ATTEMPT_BUDGET_MS, false, credentialDeadline));
            if ("busy".equals(ticket.state)) {
                throw new IllegalStateException("Another Xray runtime is active");
            }
            boolean sent = !"identity_mismatch".equals(ticket.state) && XrayVpnControlKt.connectAttempt(reactContext, config, ticket, source, binding, name, provider, trace);
            new VpnCommandTask(this, promise, trace, sent ? 1 : 0).run();
        } catch (Throwable failure) {
            refuse(promise, trace, failure);
        }
    }

    /**
     * Connects this device as a relay recipient with the relay config (pair, server, entry point).
     * Resolves like connectVpn; rejects VPN_START_REFUSED when the config is refused or the VPN is
     * in the wrong state for it.
     */
    @ReactMethod
    public void connectRelayRecipient(String configJson, String name, ReadableArray allowedApplications, String traceJson, Promise promise) {
        VpnTraceContext trace = traceContext(traceJson);
        List apps = packageNames(allowedApplications);
        worker.execute(() -> {
            try {
                boolean sent = configJson != null && name != null && XrayVpnControlKt.connectRelayRecipient(reactContext, configJson, name, apps, trace);
                new VpnCommandTask(this, promise, trace, sent ? 1 : 0).run();
            } catch (Throwable failure) {
                refuse(promise, trace, failure);
            }
        });
    }

    /**
     * Sends a prove (promote false) or promote request, the JSON the attempt's runner takes (with
     * its runId and attemptId), to the attempt's service. The promise is settled once: by the
     * service's answer, as AttemptResultReceiver delivers it, or as timed out.
     */
    @ReactMethod
    public void sendAttemptRequest(String request, boolean promote, Promise promise) {
        worker.execute(promote ? new VpnCallTask(this, promise, request) : new VpnCallTask(request, promise, this));
    }

    /**
     * Settles an exact attempt: resolves its journal record ({runId, attemptId, generation,
     * deadline, state, nativeStopped, accepted, credentialDeadline}); a running service is asked to
     * cancel it.
     */
    @ReactMethod
    public void resolveAttempt(String runId, String attemptId, Promise promise) {
        runOffThread(promise, new VpnLazyCall(this, runId, attemptId, 1), new PromiseResultHandler(promise, 1));
    }

    /** Stops the tunnel; resolves {running: false, status: "DISCONNECTING"} once the stop is sent. */
    @ReactMethod
    public void disconnectVpn(Promise promise) {
        worker.execute(new ModuleCallRunnable(this, promise));
    }

    /** Resolves whether the status file says running and the service runs. */
    @ReactMethod
    public void isVpnRunning(Promise promise) {
        worker.execute(new ModuleCallRunnable(this, promise, 0));
    }

    /** Resolves the status file: {running, error}. */
    @ReactMethod
    public void readXrayStatus(Promise promise) {
        worker.execute(new ModuleCallRunnable(this, promise, 1));
    }

    /** Resolves whether any VPN network is up. */
    @ReactMethod
    public void hasVpnNetwork(Promise promise) {
        worker.execute(new ModuleCallRunnable(this, promise, 2));
    }

    /** Resolves whether the VPN service runs. */
    @ReactMethod
    public void isServiceRunning(Promise promise) {
        worker.execute(new ModuleCallRunnable(this, promise, 3));
    }

    /** Resolves the relay recipient's status file (state "idle" when there is none). */
    @ReactMethod
    public void getRelayRecipientStatus(Promise promise) {
        worker.execute(new ModuleCallRunnable(this, promise, 4));
    }

    /** Resolves the relay provider's status file (state "off" when there is none). */
    @ReactMethod
    public void getRelayProviderStatus(Promise promise) {
        worker.execute(new ModuleCallRunnable(this, promise, 5));
    }

    /**
     * Resolves where the app was installed from and the install referrer, read once from the
     * referrer client and cached: {status: "success" | "unavailable", installSource, referrer}.
     */
    @ReactMethod
    public void getInstallReferrer(Promise promise) {
        worker.execute(new ModuleCallRunnable(this, promise, 6));
    }

    /**
     * Resolves which of the given package names are installed: the applications a tunnel's allowed
     * list can hold (the service leaves the others out).
     */
    @ReactMethod
    public void getInstalledApplications(ReadableArray packageNames, Promise promise) {
        worker.execute(new VpnTaskRunnable(packageNames, this, promise, 9));
    }

    /** VpnTaskRunnable kind 9, on the worker. */
    public static void resolveInstalledApplications(ReadableArray items, ArtVpnNativeModule module, Promise promise) {
        PackageManager packageManager = module.reactContext.getPackageManager();
        WritableArray installed = Arguments.createArray();
        for (Object name : items.toArrayList()) {
            try {
                packageManager.getPackageInfo(String.valueOf(name), 0);
                installed.pushString(String.valueOf(name));
            } catch (PackageManager.NameNotFoundException e) {
                // Not installed: left out.
            }
        }
        promise.resolve(installed);
    }

    /** Turns the relay provider on with its config; resolves whether the service was asked. */
    @ReactMethod
    public void configureRelayProvider(String configJson, Promise promise) {
        worker.execute(new VpnCallTask(this, configJson, promise));
    }

    /** Wakes the relay provider with the server's wake token; resolves whether the service was asked. */
    @ReactMethod
    public void wakeRelayProvider(String wakeToken, Promise promise) {
        runOffThread(promise, () -> wakeToken != null && XrayVpnControlKt.wakeRelayProvider(reactContext, wakeToken),
                new PromiseResultHandler(promise, 0));
    }

    // ModuleCallRunnable's kinds, on the worker.

    public static void resolveVpnRunning(ArtVpnNativeModule module, Promise promise) {
        module.respond(promise, () -> XrayVpnControlKt.isVpnRunning(module.reactContext), new PromiseResultHandler(promise, 0));
    }

    public static void resolveXrayStatus(ArtVpnNativeModule module, Promise promise) {
        module.respond(promise, new VpnSupplier(module, 1), new PromiseResultHandler(promise, 2));
    }

    public static void resolveHasVpnNetwork(ArtVpnNativeModule module, Promise promise) {
        module.respond(promise, () -> XrayVpnControlKt.hasVpnNetwork(module.reactContext), new PromiseResultHandler(promise, 0));
    }

    public static void resolveServiceRunning(ArtVpnNativeModule module, Promise promise) {
        module.respond(promise, () -> XrayVpnControlKt.isServiceRunning(module.reactContext), new PromiseResultHandler(promise, 0));
    }

    public static void resolveRelayRecipientStatus(ArtVpnNativeModule module, Promise promise) {
        module.respond(promise, () -> XrayVpnControlKt.getRelayRecipientStatus(module.reactContext), new PromiseResultHandler(promise, 3));
    }

    public static void resolveRelayProviderStatus(ArtVpnNativeModule module, Promise promise) {
        module.respond(promise, new VpnSupplier(module, 0), new PromiseResultHandler(promise, 3));
    }

    public static void resolveInstallReferrer(ArtVpnNativeModule module, Promise promise) {
        InstallSource source = module.installSource();
        InstallReferrerSnapshot cached = module.installReferrer;
        if (cached != null) {
            promise.resolve(referrerMap(source, cached, "success"));
            return;
        }
        ReferrerClientHandle client = new ReferrerClientHandle(module.reactContext);
        q_2 gate = new q_2();
        ReferrerCallback callback = new ReferrerCallback(module, client, gate);
        AtomicBoolean started = new AtomicBoolean();
        gate.a = new StartAttemptInvoker(started, gate, module, promise, source, callback);
        try {
            client.startConnection(callback);
        } catch (RuntimeException e) {
            onReferrerResult(started, gate, module, promise, source, callback, null, "unavailable");
        }
    }

    /** VpnTaskRunnable kind 10: the referrer details read this run, answered from now on. */
    public void cacheInstallReferrerSnapshot(InstallReferrerSnapshot snapshot) {
        installReferrer = snapshot;
    }

    /**
     * StartAttemptInvoker: the referrer client's result, delivered once. The client's connection
     * ends and the promise resolves {status, installSource, referrer}, referrer null unless the
     * status is "success".
     */
    public static Object onReferrerResult(AtomicBoolean started, q_2 gate, ArtVpnNativeModule module, Promise promise, InstallSource source, ReferrerCallback callback, InstallReferrerSnapshot snapshot, String status) {
        if (started.compareAndSet(false, true)) {
            gate.a = null;
            callback.close();
            promise.resolve(referrerMap(source, snapshot, status));
        }
        return Unit.INSTANCE;
    }

    private static WritableMap referrerMap(InstallSource source, InstallReferrerSnapshot snapshot, String status) {
        WritableMap map = Arguments.createMap();
        map.putString("status", status);
        WritableMap installer = Arguments.createMap();
        installer.putString("normalizedSource", source.normalizedSource);
        installer.putString("normalizedStore", source.normalizedStore);
        installer.putString("installerPackageName", source.installerPackageName);
        installer.putString("initiatingPackageName", source.initiatingPackageName);
        installer.putString("originatingPackageName", source.originatingPackageName);
        map.putMap("installSource", installer);
        if (snapshot == null) {
            map.putNull("referrer");
            return map;
        }
        WritableMap referrer = Arguments.createMap();
        referrer.putString("installReferrer", snapshot.installReferrer);
        referrer.putDouble("referrerClickTimestampSeconds", snapshot.referrerClickTimestampSeconds);
        referrer.putDouble("referrerClickTimestampServerSeconds", snapshot.referrerClickTimestampServerSeconds);
        referrer.putDouble("installBeginTimestampSeconds", snapshot.installBeginTimestampSeconds);
        referrer.putDouble("installBeginTimestampServerSeconds", snapshot.installBeginTimestampServerSeconds);
        referrer.putString("installVersion", snapshot.installVersion);
        referrer.putBoolean("googlePlayInstantParam", snapshot.googlePlayInstantParam);
        map.putMap("referrer", referrer);
        return map;
    }

    /**
     * Where the app was installed from, as the package manager tells it: the store it names
     * ("google_play", "amazon_appstore", "other" or "none") and the source that gives ("store",
     * "sideload" without an installer, or "other").
     */
    private InstallSource installSource() {
        PackageManager packages = reactContext.getPackageManager();
        String name = reactContext.getPackageName();
        String installer = null;
        String initiating = null;
        String originating = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                InstallSourceInfo info = packages.getInstallSourceInfo(name);
                installer = info.getInstallingPackageName();
                initiating = info.getInitiatingPackageName();
                originating = info.getOriginatingPackageName();
            } else {
                installer = packages.getInstallerPackageName(name);
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            installer = null;
        }
        String store;
        if (installer == null) {
            store = "none";
        } else if (installer.equals("com.android.vending")) {
            store = "google_play";
        } else if (installer.equals("com.amazon.venezia")) {
            store = "amazon_appstore";
        } else {
            store = "other";
        }
        String kind = store.equals("none") ? "sideload" : store.equals("other") ? "other" : "store";
        return new InstallSource(kind, store, installer, initiating, originating);
    }

    public static void sendDisconnect(ArtVpnNativeModule module, Promise promise) {
        try {
            XrayVpnControlKt.disconnectVpn(module.reactContext);
            promise.resolve(module.statusMap(false, "DISCONNECTING"));
        } catch (Exception e) {
            reject(promise, e);
        }
    }

    // VpnCallTask's modes, on the worker.

    public static void runPromiseTask(ArtVpnNativeModule module, Promise promise, String configJson) {
        module.respond(promise, new ActionRunnable(module, 0, configJson), new PromiseResultHandler(promise, 0));
    }

    public static void runPromiseQuery(ArtVpnNativeModule module, Promise promise, String request) {
        module.sendAttempt(promise, request, false);
    }

    public static void runPromiseCommand(ArtVpnNativeModule module, Promise promise, String request) {
        module.sendAttempt(promise, request, true);
    }

    /** ActionRunnable kind 0: the relay provider's configure call. */
    public static Object sendRelayProviderConfig(ArtVpnNativeModule module, String configJson) {
        return configJson != null && XrayVpnControlKt.configureRelayProvider(module.reactContext, configJson);
    }

    private void sendAttempt(Promise promise, String request, boolean promote) {
        AtomicBoolean completed = new AtomicBoolean();
        Runnable timeout = new RunnableDispatcher(completed, 7, promise);
        try {
            JSONObject json = new JSONObject(request);
            RunKey key = new RunKey(json.getString("runId"), json.getString("attemptId"));
            AttemptJournal journal = XrayVpnControlKt.getAttemptStore(reactContext);
            SessionConfig holder = new SessionConfig(journal, journal.findRecord(key), promote, SystemClock.elapsedRealtime() + ATTEMPT_REQUEST_TIMEOUT_MS);
            AttemptResultReceiver receiver = new AttemptResultReceiver(mainHandler, completed, timeout, holder, promise, promote);
            mainHandler.postDelayed(timeout, ATTEMPT_REQUEST_TIMEOUT_MS);
            if (XrayVpnControlKt.sendAttemptRequest(reactContext, request, promote, receiver)) {
                return;
            }
            mainHandler.removeCallbacks(timeout);
            if (completed.compareAndSet(false, true)) {
                promise.reject("VPN_ATTEMPT_REJECTED", "ARTVPN_DIAGNOSTIC:service_start_failed");
            }
        } catch (Exception e) {
            mainHandler.removeCallbacks(timeout);
            if (completed.compareAndSet(false, true)) {
                promise.reject("VPN_ATTEMPT_REJECTED", "ARTVPN_DIAGNOSTIC:invalid_request");
            }
        }
    }

    /** RunnableDispatcher kind 7: a prove or promote request's timeout, settling the promise once. */
    public static void rejectTimedOut(AtomicBoolean completed, Promise promise) {
        if (completed.compareAndSet(false, true)) {
            promise.reject("VPN_ATTEMPT_TIMEOUT", "ARTVPN_DIAGNOSTIC:timeout");
        }
    }

    // VpnCommandTask's kinds: a start request's end under its trace, the start sent (1) or refused (0).

    public static void resolveStarted(ArtVpnNativeModule module, Promise promise, VpnTraceContext trace) {
        Analytics.log(new BridgeInvoker(module, 0, trace), "native_dispatched", new Pair("result", "started"));
        promise.resolve(module.statusMap(true, "STARTING"));
    }

    public static void rejectRefusedStart(ArtVpnNativeModule module, Promise promise, VpnTraceContext trace) {
        Analytics.log(new BridgeInvoker(module, 0, trace), "connect_rejected", new Pair("result", "failed"), new Pair("reason", "blocked"));
        promise.reject("VPN_START_REFUSED", "The VPN start was refused.");
    }

    /** A start that threw: traced as rejected, the promise rejected with the failure's code. */
    private void refuse(Promise promise, VpnTraceContext trace, Throwable failure) {
        boolean busy = failure instanceof IllegalStateException;
        trace(trace, "connect_rejected", new Pair("result", "failed"), new Pair("reason", busy ? "busy" : "unsupported"));
        if (busy) {
            promise.reject("VPN_RUNTIME_BUSY", String.valueOf(failure.getMessage()));
        } else {
            promise.reject("VPN_CONFIG_INVALID", "The VPN start request is not valid.");
        }
    }

    /** BridgeInvoker kind 0: a trace event sent through Analytics.log, written under trace. */
    public static Object dispatchEvent(ArtVpnNativeModule module, VpnTraceContext trace, String event, Map fields) {
        List<Pair> pairs = new ArrayList<>();
        for (Object entry : fields.entrySet()) {
            Map.Entry field = (Map.Entry) entry;
            pairs.add(new Pair(field.getKey(), field.getValue()));
        }
        module.trace(trace, event, pairs.toArray(new Pair[0]));
        return Unit.INSTANCE;
    }

    // VpnLazyCall's and VpnSupplier's modes.

    /** The exact attempt's source parsed into the payload its start carries. */
    public static Object parseAttemptConfig(ArtVpnNativeModule module, String source, String name) {
        try {
            return VpnConfigParser.parseVpnConfigFrom(source, name);
        } catch (JSONException | IOException e) {
            throw new IllegalArgumentException("Invalid VPN config", e);
        }
    }

    public static Object settleAttempt(ArtVpnNativeModule module, String runId, String attemptId) {
        return XrayVpnControlKt.resolveAttempt(module.reactContext, new RunKey(runId, attemptId));
    }

    public static Object relayProviderStatus(ArtVpnNativeModule module) {
        return XrayVpnControlKt.getRelayProviderStatus(module.reactContext);
    }

    public static Object xrayStatus(ArtVpnNativeModule module) {
        return XrayVpnControlKt.readXrayStatus(module.reactContext);
    }

    // PromiseResultHandler's kinds (resolveBoolean above): the values the calls resolve.

    /** An attempt's journal record. */
    public static Object resolveResult(Promise promise, Object value) {
        SessionResult record = (SessionResult) value;
        WritableMap map = Arguments.createMap();
        map.putString("runId", record.key.runId);
        map.putString("attemptId", record.key.attemptId);
        map.putDouble("generation", record.generation);
        map.putDouble("deadline", record.deadline);
        map.putString("state", record.state);
        map.putBoolean("nativeStopped", record.nativeStopped);
        map.putBoolean("accepted", record.accepted);
        map.putDouble("credentialDeadline", record.credentialDeadline);
        promise.resolve(map);
        return Unit.INSTANCE;
    }

    /** The tunnel's status file. */
    public static Object resolveStatus(Promise promise, Object value) {
        ServiceStatus status = (ServiceStatus) value;
        WritableMap map = Arguments.createMap();
        map.putBoolean("running", status.running);
        if (status.error == null) {
            map.putNull("error");
        } else {
            map.putString("error", status.error);
        }
        promise.resolve(map);
        return Unit.INSTANCE;
    }

    /** A relay status file: the recipient's or the provider's. */
    public static Object resolveOutcome(Promise promise, Object value) {
        JSONObject json = value instanceof RelayRecipientStatus ? ((RelayRecipientStatus) value).toJson() : ((RelayNativeStatus) value).toJson();
        promise.resolve(toMap(json));
        return Unit.INSTANCE;
    }

    /** PromiseCompletionHandler kind 0: settles the promise from a finished task. */
    public static void onTaskComplete(Promise promise, Task task) {
        if (task.exception != null) {
            reject(promise, task.exception);
        } else {
            promise.resolve(task.result);
        }
    }

    /** Runs work and hands its value to resolver; a failure rejects the promise. */
    private void respond(Promise promise, Function0 work, Function1 resolver) {
        Object value;
        try {
            value = work.invoke();
        } catch (Exception e) {
            reject(promise, e);
            return;
        }
        resolver.invoke(value);
    }

    private void runOffThread(Promise promise, Function0 work, Function1 resolver) {
        worker.execute(() -> respond(promise, work, resolver));
    }

    private static void reject(Promise promise, Exception e) {
        if (e instanceof IllegalArgumentException) {
            promise.reject("VPN_INVALID_ARGUMENT", String.valueOf(e.getMessage()));
        } else {
            promise.reject("VPN_NATIVE_ERROR", String.valueOf(e.getMessage()));
        }
    }

    /** The allowed list as the service reads it (trimmed, no blanks or repeats), so both hash the same names. */
    private static List packageNames(ReadableArray items) {
        return ArtXrayVpnService.parseAllowedApplications(items == null ? null : new JSONArray(items.toArrayList()).toString());
    }

    private static WritableMap toMap(JSONObject json) {
        WritableMap map = Arguments.createMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value == null || value == JSONObject.NULL) {
                map.putNull(key);
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else {
                map.putString(key, value.toString());
            }
        }
        return map;
    }

    /**
     * The trace context in traceJson, or null when there is none or it is not valid. One equal to
     * the current session is that session; another replaces it.
     */
    private VpnTraceContext traceContext(String traceJson) {
        VpnTraceContext parsed = traceJson == null ? null : VpnTraceContext.fromJson(traceJson);
        if (parsed == null) {
            return null;
        }
        TunnelController controller = traceController(reactContext);
        synchronized (controller) {
            VpnTraceContext current = controller.currentSession;
            if (parsed.equals(current)) {
                return current;
            }
            controller.currentSession = parsed;
            return parsed;
        }
    }

    private static TunnelController traceController(Context context) {
        return TunnelController.obtain(context, "android_host");
    }
}
