package com.artfiltersai.apps.vpn;

import analytics.Analytics;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.VpnService;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.system.Os;
import android.util.Log;

import app.core.FontHelper;
import app.health.SessionHealthCodec;
import app.iap.model.RuntimeHelpers;
import app.journal.ActionRunnable;
import app.journal.AttemptJournal;
import app.journal.CleanupReporter;
import app.journal.DispatchTask;
import app.journal.ExpiryNotice;
import app.journal.GuardedExecutor;
import app.journal.HealthHttpResponse;
import app.journal.HealthMonitor;
import app.journal.LegacyStartDiagnostics;
import app.journal.MultiFunction;
import app.journal.NetworkStateCallback;
import app.journal.NetworkStrategy;
import app.journal.ProofRunner;
import app.journal.RunKey;
import app.journal.ServiceActionTask;
import app.journal.ServiceCleanupTask;
import app.journal.ServiceStartTask;
import app.journal.ServiceTask;
import app.journal.SessionController;
import app.journal.SessionExpiration;
import app.journal.SessionHealth;
import app.journal.SessionResult;
import app.journal.StderrRedirect;
import app.journal.StatusDispatcher;
import app.journal.SwitchFunction;
import app.journal.TunnelController;
import app.journal.VpnServiceAction;
import app.journal.VpnTraceContext;
import app.journal.XrayStatePoller;
import app.journal.XrayVpnControlKt;
import app.relay.RunnableDispatcher;
import app.relay2.ManualWakeReplayGuard;
import app.relay2.NetworkResolver;
import app.relay2.RelayClient;
import app.relay2.RelayLockHolder;
import app.relay2.RelayNativeStatus;
import app.relay2.RelayProviderConfig;
import app.relay2.RelayProviderEnvironment;
import app.relay2.RelaySessionManager;
import app.relay2.RelayTagLock;
import app.relay4.AppUtils;
import app.shared.TypedWrapper;
import app.sync.SyncHolder;
import app.vpn.work.TimedWakeLock;
import app.vpn.work.VpnTaskRunnable;

import com.artfiltersai.apps.vpn.runtimebinding.androidruntime.Androidruntime;
import com.artfiltersai.apps.vpn.runtimebinding.androidruntime.CoreCallbackHandler;
import com.artfiltersai.apps.vpn.runtimebinding.androidruntime.CoreController;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The VPN service, in the ":xray" process. It builds the tunnel interface and runs the Xray core
 * (CoreController) for a legacy connect, watches the network, the expiry and the session health,
 * and tears both down on disconnect. The actions that XrayVpnControl.kt sends are handled on one
 * worker thread; timers run on the main handler.
 */
public final class ArtXrayVpnService extends VpnService {
    public static final String TAG = "ArtXrayVpnService";
    public static final String ACTION_CONNECT = "com.artfiltersai.apps.vpn.XRAY_CONNECT";
    public static final String ACTION_CONNECT_ATTEMPT = "com.artfiltersai.apps.vpn.XRAY_CONNECT_ATTEMPT";
    public static final String ACTION_PROVE_ATTEMPT = "com.artfiltersai.apps.vpn.XRAY_PROVE_ATTEMPT";
    public static final String ACTION_PROMOTE_ATTEMPT = "com.artfiltersai.apps.vpn.XRAY_PROMOTE_ATTEMPT";
    public static final String ACTION_CANCEL_ATTEMPT = "com.artfiltersai.apps.vpn.XRAY_CANCEL_ATTEMPT";
    public static final String ACTION_CONFIGURE_RELAY_PROVIDER = "com.artfiltersai.apps.vpn.XRAY_CONFIGURE_RELAY_PROVIDER";
    public static final String ACTION_CONNECT_RELAY = "com.artfiltersai.apps.vpn.XRAY_CONNECT_RELAY";
    public static final String ACTION_WAKE_RELAY_PROVIDER = "com.artfiltersai.apps.vpn.XRAY_WAKE_RELAY_PROVIDER";
    public static final String ACTION_DISCONNECT = "com.artfiltersai.apps.vpn.XRAY_DISCONNECT";

    /** A burst of network callbacks settles into one reconnect this long after the last one. */
    public static final long NETWORK_SETTLE_MS = 1000L;
    /** A failed session-health check is retried after at most this long (sooner when the interval is shorter). */
    public static final long HEALTH_RETRY_MS = 5000L;
    public static final long RELAY_RETRY_MS = 5000L;
    public static final int STATUS_NOTIFICATION_ID = 1;
    public static final int EXPIRY_NOTIFICATION_ID = 2;
    private static final String STATUS_CHANNEL = "vpn_status";
    private static final String EXPIRY_CHANNEL = "vpn_expiry";

    /** True while the tunnel is up and the core runs. */
    public static final AtomicBoolean tunnelUp = new AtomicBoolean(false);
    /** Why the tunnel last stopped, as written to the status file; null while it runs. */
    public static volatile String stopReason;
    public static volatile CoreController coreController;
    /** The running service, which the status writers use; null when none runs. */
    public static volatile Context serviceContext;
    public static volatile TunnelController traceController;

    /** The exact attempt that owns the tunnel (its ticket), or null for a legacy connect. */
    public volatile SessionResult currentSession;
    /** The current attempt's ProofRunner, or null. */
    public volatile Object proofRunner;
    /** The current attempt's auto-health monitor, or null when its policy has none. */
    public volatile HealthMonitor healthMonitor;
    /** The trace of the current start, or null when the start carried no trace context. */
    public volatile SessionController trace;
    /**
     * This service lifetime's guard on the native runtime, which runs its commands; made when a
     * command finds none active.
     */
    public GuardedExecutor lifetime;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Set while a stop of the core is ours, so its shutdown is not taken for a crash. */
    public final AtomicBoolean stopRequested = new AtomicBoolean(false);
    public final AtomicBoolean relayActive = new AtomicBoolean(false);
    public final AtomicBoolean relayEnabled = new AtomicBoolean(false);
    public final AtomicBoolean relayWakePending = new AtomicBoolean(false);
    /** Set once the current attempt is promoted: only then may its expiry notice show. */
    public volatile boolean expiryNoticeShown;
    /** The pending expiry notice (an ExpiryNotice), guarded by the holder. */
    public final SyncHolder expiryLock = new SyncHolder();
    public volatile ParcelFileDescriptor tunFd;
    /** The config the tunnel runs (the reconnect starts the core on it again). */
    public volatile String tunnelConfigJson;
    public volatile SessionHealth sessionHealth;
    public volatile String disconnectReason;
    public volatile boolean userDisconnected;
    public RelayLockHolder relayWakeProcessingLock;
    public RelayTagLock relaySessionWakeLock;
    /** Retries a stop that left the core running. */
    public final Runnable stopRetryTask = () -> workerExecutor().execute(() -> {
        if (!tunnelUp.get() || stopRequested.get()) {
            teardownTunnel(this);
            releaseLifetime();
        }
    });
    /** Set while a network event reconnects, so only one does at a time. */
    public final AtomicBoolean networkCallbackPaused = new AtomicBoolean(false);
    /** Set while a session-health check runs, so only one does at a time. */
    public final AtomicBoolean healthCheckRunning = new AtomicBoolean(false);
    /** Wall-clock times of the reconnects in the last 5 minutes. */
    public final V6.g_2 reconnectTimestamps = new V6.g_2();
    public volatile long reconnectCooldownUntil;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "xray-service-worker");
        thread.setDaemon(true);
        return thread;
    });
    private final Lazy attemptStore = LazyKt.lazy(new VpnServiceAction(this, 21));
    private final Runnable networkChangeTask = new ServiceActionTask(this, 2);
    private volatile NetworkStateCallback networkCallback;
    private volatile Network monitoredNetwork;
    private volatile NetworkStrategy networkStrategy = new NetworkStrategy();
    private volatile List allowedApplications = new ArrayList();
    private volatile Runnable expiryTask;
    private volatile long expiryGeneration;
    private volatile Runnable healthCheck;
    private volatile Long healthFailingSince;

    /**
     * The system's screen and power broadcasts, traced with the device-state flags
     * (VpnServiceAction 13) while a trace runs.
     */
    private final BroadcastReceiver deviceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SessionController run = trace;
            if (run != null) {
                String action = intent.getAction();
                boolean power = PowerManager.ACTION_POWER_SAVE_MODE_CHANGED.equals(action)
                        || PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED.equals(action);
                run.post(power ? "power_state_changed" : "screen_state_changed", new VpnServiceAction(ArtXrayVpnService.this, 13));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        serviceContext = this;
        IntentFilter deviceState = new IntentFilter(Intent.ACTION_SCREEN_ON);
        deviceState.addAction(Intent.ACTION_SCREEN_OFF);
        deviceState.addAction(Intent.ACTION_USER_PRESENT);
        deviceState.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        deviceState.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        registerReceiver(deviceStateReceiver, deviceState);
        PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
        relayWakeProcessingLock = new RelayLockHolder(new TimedWakeLock(power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "artvpn:relay-processing")));
        relaySessionWakeLock = new RelayTagLock(new TimedWakeLock(power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "artvpn:relay-session")));
        Log.i(TAG, "stage=service_created");
    }

    // Relay provider: the provider's session manager and its heartbeat poll (RunnableDispatcher
    // 10, posted as relayWakeTask), the manual wake's guards (ActionRunnable 1), the device state
    // the eligibility reads, and the provider status file. Started by XRAY_CONFIGURE_RELAY_PROVIDER.
    public static final String RELAY_PROVIDER_STATUS_FILE = "art_vpn_relay_provider_status.json";
    public volatile RelaySessionManager relayController;
    public final XrayStatePoller relayWakeTask = new XrayStatePoller(this, 2);
    // The promoted attempt (generation, key path) an owned-helper provider was configured under.
    public volatile Pair relayOwner;
    public final ManualWakeReplayGuard relayManualWakeReplayGuard = new ManualWakeReplayGuard();

    /** XRAY_CONFIGURE_RELAY_PROVIDER, on the worker: gives the provider its config and starts the heartbeat poll. */
    public final void configureRelayProvider(Intent intent) {
        RelayProviderConfig config;
        try {
            config = AppUtils.parseRelayConfig(intent.getStringExtra("relay_provider_config_json"));
        } catch (Exception e) {
            Log.w(TAG, "stage=relay_provider_config_refused reason=" + e.getMessage());
            stopIfIdle();
            return;
        }
        RelaySessionManager relay = relayController;
        if (relay == null) {
            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // The carrier probe runs through ProbeFlag's static parseReceiptResponse; no instance is read.
            relay = new RelaySessionManager(new RelayClient(), new TypedWrapper(13, new NetworkResolver(connectivity, this)), null,
                    relaySessionWakeLock, new StatusDispatcher(this, 0), new VpnServiceAction(this, 10), new MultiFunction(1));
            relayController = relay;
        }
        SessionResult owner = config.ownedHelperHeartbeat ? attemptRegistry().getOwnerRecord() : null;
        relayOwner = owner == null ? null : new Pair(owner.generation, owner.key.toPath());
        synchronized (relay) {
            relay.relayConfig = config;
        }
        relayEnabled.set(true);
        Log.i(TAG, "stage=relay_provider_configured heartbeat_seconds=" + config.heartbeatSeconds);
        mainHandler.removeCallbacks(relayWakeTask);
        mainHandler.post(relayWakeTask);
    }

    /** The base period of the heartbeat poll: the config's heartbeat_seconds. */
    public final long providerHeartbeatMs() {
        RelaySessionManager relay = relayController;
        RelayProviderConfig config = relay == null ? null : relay.relayConfig;
        return config == null ? RELAY_RETRY_MS : config.heartbeatSeconds * 1000L;
    }

    /** Whether the attempt the provider was configured under is still the promoted owner. */
    public final boolean isPromotedOwner(long generation, String keyPath) {
        SessionResult owner = attemptRegistry().getOwnerRecord();
        return owner != null && owner.accepted && "promoted".equals(owner.state) && owner.generation == generation
                && owner.key.toPath().equals(keyPath);
    }

    /** What the provider's eligibility reads: the tunnel, the underlying Wi-Fi and the battery. */
    public final RelayProviderEnvironment snapshotNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        String networkType = "none";
        boolean metered = true;
        for (Network network : connectivity.getAllNetworks()) {
            NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(network);
            if (capabilities == null || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                continue;
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                networkType = "wifi";
                metered = !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
                if (!metered) {
                    break;
                }
            } else if (networkType.equals("none")) {
                networkType = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "cellular" : "other";
            }
        }
        BatteryManager battery = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
        return new RelayProviderEnvironment(tunnelUp.get(), networkType, metered, battery.isCharging(),
                battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
    }

    /** Publishes the provider's status to its status file, which the app process reads. */
    public final void handleRelayStatus(RelayNativeStatus status) {
        XrayVpnControlKt.writeRelayStatus(this, RELAY_PROVIDER_STATUS_FILE, status.toJson());
        Log.i(TAG, "stage=relay_provider_status state=" + status.state + " reason=" + status.reason);
    }

    /** A poll that threw: the status shows the error; the poll goes on. */
    public final void reportProviderError(String reason) {
        handleRelayStatus(new RelayNativeStatus("ineligible", reason, 0L, 0L));
    }

    /** Ends the provider: its session is released and reported, the poll stops, the status is off. */
    public final void stopRelayWithReason(String reason) {
        // Only the first stop of a configured provider counts: a later one would overwrite its reason.
        if (!relayEnabled.getAndSet(false)) {
            return;
        }
        mainHandler.removeCallbacks(relayWakeTask);
        RelaySessionManager relay = relayController;
        if (relay != null) {
            relay.stop(reason);
            handleRelayStatus(relay.getState());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started with startForegroundService must enter the foreground at once.
        startForegroundNotice();
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            return START_NOT_STICKY;
        }
        Log.i(TAG, "stage=action_received action=" + action.substring(action.lastIndexOf('.') + 1));
        ensureLifetime();
        switch (action) {
            case ACTION_CONNECT:
                userDisconnected = false;
                disconnectReason = null;
                submit(() -> connectLegacy(intent));
                break;
            case ACTION_CONNECT_ATTEMPT:
                submit(() -> connectAttempt(intent));
                break;
            case ACTION_DISCONNECT:
                submit(this::disconnect);
                break;
            case ACTION_CONFIGURE_RELAY_PROVIDER:
                submit(() -> configureRelayProvider(intent));
                break;
            case ACTION_CANCEL_ATTEMPT: {
                String runId = intent.getStringExtra("attempt_run_id");
                String attemptId = intent.getStringExtra("attempt_id");
                submit(() -> cancelAttemptRequest(runId, attemptId));
                break;
            }
            case ACTION_PROVE_ATTEMPT:
            case ACTION_PROMOTE_ATTEMPT:
                submit(() -> answerAttemptRequest(intent));
                break;
            case ACTION_CONNECT_RELAY:
                submit(() -> connectRelay(intent));
                break;
            case ACTION_WAKE_RELAY_PROVIDER:
                // ActionRunnable 1: the manual wake, with the token the server's wake request carries.
                submit(new ActionRunnable(this, 1, intent.getStringExtra("relay_wake_token"))::a);
                break;
            default:
                // An action this service does not know.
                Log.w(TAG, "stage=action_unsupported action=" + action);
                submit(this::stopIfIdle);
                break;
        }
        return START_NOT_STICKY;
    }

    /** Hands a command to this lifetime (RunnableDispatcher 8), which drops it once retired. */
    private void submit(Runnable command) {
        new RunnableDispatcher(this, 8, command).run();
    }

    // Exact attempts: the XRAY_CONNECT_ATTEMPT start and the attempt's watchdog.

    /** The current attempt's watchdog (XrayStatePoller 0): its ticket, the expiry notice and auto-health, every 100 ms. */
    public final app.journal.XrayStatePoller attemptWatchdog = new app.journal.XrayStatePoller(this, 0);

    /**
     * XRAY_CONNECT_ATTEMPT, on the worker: the ticket is the journal's record of the attempt in the
     * generation the client reserved; SwitchRunnable 1 starts it on this thread.
     */
    private void connectAttempt(Intent intent) {
        String runId = intent.getStringExtra("attempt_run_id");
        String attemptId = intent.getStringExtra("attempt_id");
        try {
            if (runId != null && attemptId != null) {
                SessionResult ticket = attemptRegistry().findRecord(new RunKey(runId, attemptId));
                if (ticket.generation == intent.getLongExtra("attempt_generation", -1L)) {
                    new app.journal.SwitchRunnable(this, ticket, intent, ticket.key, 1).run();
                }
            }
        } catch (Throwable th) {
            Log.w(TAG, "stage=attempt_start_rejected reason=" + th.getMessage());
        }
        stopIfIdle();
    }

    @Override
    public void onRevoke() {
        workerExecutor().execute(() -> {
            stopRelayWithReason("consent_revoked");
            disconnectTunnel("VPN permission revoked.", "system", "system_revoke", trace);
        });
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(deviceStateReceiver);
        stopRelayWithReason("service_destroy");
        clearNetworkMonitor();
        cancelTimers();
        if (tunnelUp.get() || tunFd != null || coreController != null) {
            stopRequested.set(true);
            teardownTunnel(this);
            XrayVpnControlKt.markXrayStopped(stopReason);
        }
        // The run ends with its destroy events on one reserved range (native_stopped only once
        // the core and the interface are gone), and its marker is cleared.
        SessionController run = trace;
        if (run != null) {
            boolean cleanedUp = coreController == null && tunFd == null;
            run.controller.reserveAndSubmit(run.dispatcher, true, cleanedUp ? 3 : 2, new CleanupReporter(cleanedUp, run.controller, run));
        }
        // The lifetime ends with the service: its hold on the native runtime is let go.
        GuardedExecutor current = lifetime;
        if (current != null && current.handle != null && current.handle.lock.isValid()) {
            current.drainPending();
            current.handle.close();
        }
        worker.shutdown();
        if (serviceContext == this) {
            serviceContext = null;
        }
        Log.i(TAG, "stage=service_destroyed");
        super.onDestroy();
    }

    // ---- legacy connect and disconnect ----

    /** Reads the XRAY_CONNECT extras and runs the legacy start on this (the worker) thread. */
    private void connectLegacy(Intent intent) {
        String configJson;
        SessionHealth health;
        NetworkStrategy strategy;
        List apps;
        Long expiresAt;
        try {
            configJson = intent.getStringExtra("config_json");
            if (configJson == null) {
                throw new IllegalArgumentException("Missing config");
            }
            health = SessionHealthCodec.fromJson(intent.getStringExtra("session_health_json"));
            String strategyJson = intent.getStringExtra("network_strategy_json");
            strategy = strategyJson == null ? new NetworkStrategy() : FontHelper.parseDnsConfigText(strategyJson);
            apps = parseAllowedApplications(intent.getStringExtra("allowed_applications_json"));
            long expiresExtra = intent.getLongExtra("expires_at_ms", -1L);
            expiresAt = intent.hasExtra("expires_at_ms") && expiresExtra > 0L ? expiresExtra : null;
        } catch (Throwable th) {
            Log.e(TAG, "stage=start_rejected reason=" + th.getMessage());
            XrayVpnControlKt.markXrayStopped("Invalid VPN start request.");
            releaseLifetime();
            return;
        }
        new ServiceStartTask(this, configJson, health, strategy, intent, apps, expiresAt).run();
    }

    /** XRAY_DISCONNECT: the user's stop. The status file ends running:false with no error. */
    private void disconnect() {
        userDisconnected = true;
        disconnectReason = "user_disconnect";
        SessionController run = trace;
        if (run != null) {
            run.requestStop("user", "user_disconnect");
        }
        stopRequested.set(true);
        cancelTimers();
        SessionResult attempt = currentSession;
        if (attempt != null) {
            cancelAttempt(attempt, "user", "user_disconnect");
        } else {
            new ServiceActionTask(this, 0).run();
        }
        XrayVpnControlKt.markXrayStopped(null);
        Log.i(TAG, "stage=disconnected");
        // The client released the runtime in the journal before asking, so the lifetime's own stop
        // finds nothing to release: the service stops itself here.
        new VpnServiceAction(this, 1).a();
    }

    /**
     * Stops the tunnel for a reason: the trace records the stop, the status file gets the detail as
     * its error, and the service stops.
     */
    public final void disconnectTunnel(String detail, String source, String reason, SessionController sessionController) {
        Log.w(TAG, "stage=disconnect source=" + source + " reason=" + reason + " detail=" + detail);
        if (sessionController != null) {
            sessionController.requestStop(source, reason);
        }
        disconnectReason = reason;
        stopRequested.set(true);
        cancelTimers();
        SessionResult attempt = currentSession;
        if (attempt != null) {
            cancelAttempt(attempt, source, reason);
        } else {
            new ServiceActionTask(this, 0).run();
        }
        // Written after the teardown, whose core shutdown writes the status without an error.
        XrayVpnControlKt.markXrayStopped(detail);
    }

    /** The session-health stop: the same stop as disconnectTunnel. */
    public final void stopWithReason(String detail, String source, String reason, SessionController sessionController) {
        disconnectTunnel(detail, source, reason, sessionController);
    }

    private void stopIfIdle() {
        if (!tunnelUp.get() && currentSession == null) {
            releaseLifetime();
        }
    }

    // ---- the tunnel and the core ----

    /**
     * Builds the tunnel interface and starts the core on it with the config. check runs before and
     * after, and throws when the start is no longer wanted. A start with no exact attempt first
     * claims the runtime in the journal, and is refused while an attempt owns it. Each phase is
     * recorded as the legacy start diagnostic, so a failure names the phase it stopped in.
     */
    public final void startTunnel(String configJson, NetworkStrategy strategy, List apps, Function0 check) throws Exception {
        File diagnostics = getApplicationContext().getNoBackupFilesDir();
        LegacyStartDiagnostics.writeLegacyStartDiagnostic(diagnostics, "service_received", null);
        check.invoke();
        // A legacy tunnel may run only while no attempt owns the runtime.
        if (currentSession == null && !(Boolean) attemptRegistry().updateJournal(new SwitchFunction(3))) {
            throw new IllegalStateException("An exact VPN attempt owns the native runtime");
        }
        networkStrategy = strategy;
        allowedApplications = apps;
        LegacyStartDiagnostics.writeLegacyStartDiagnostic(diagnostics, "tun_prepare", null);
        Builder builder = new Builder()
                .setSession("ArtVPN")
                .setMtu(strategy.mtu)
                .addAddress("10.111.0.2", 30)
                .addRoute("0.0.0.0", 0)
                .addDnsServer("10.111.0.1");
        if (strategy.ipv6Enabled) {
            builder.addAddress("fd66:6f6f::2", 126).addRoute("::", 0);
        }
        boolean allowedAny = false;
        for (Object app : apps) {
            try {
                builder.addAllowedApplication((String) app);
                allowedAny = true;
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "stage=allowed_app_missing package=" + app);
            }
        }
        if (!allowedAny) {
            // With no allowed list, everything but this app goes through the tunnel.
            builder.addDisallowedApplication(getPackageName());
        }
        ParcelFileDescriptor established = builder.establish();
        if (established == null) {
            throw new IllegalStateException("VPN permission not granted.");
        }
        ParcelFileDescriptor previous = tunFd;
        tunFd = established;
        if (previous != null) {
            try {
                previous.close();
            } catch (IOException ignored) {
            }
        }
        LegacyStartDiagnostics.writeLegacyStartDiagnostic(diagnostics, "tun_established", null);
        startCore(configJson);
        startNetworkMonitor();
        check.invoke();
        tunnelUp.set(true);
        LegacyStartDiagnostics.writeLegacyStartDiagnostic(diagnostics, "core_up", null);
        Log.i(TAG, "stage=tunnel_up");
        // The status file turns running:true on the main thread, after any shutdown of a core this
        // start replaced has been handled there.
        postOnMain(new ServiceCleanupTask(currentSession, this));
    }

    private void startCore(String configJson) throws Exception {
        File diagnostics = getApplicationContext().getNoBackupFilesDir();
        LegacyStartDiagnostics.writeLegacyStartDiagnostic(diagnostics, "controller_create", null);
        stopRequested.set(false);
        CoreController controller = Androidruntime.newCoreController(new CoreCallbackHandler() {
            @Override
            public long startup() {
                return 0L;
            }

            @Override
            public long shutdown() {
                // Our own stops set stopRequested first; anything else is the core dying.
                new DispatchTask(currentSession, ArtXrayVpnService.this, trace, 0).invoke();
                return 0L;
            }

            @Override
            public long onEmitStatus(long code, String message) {
                Log.i(TAG, "stage=core_status code=" + code + " message=" + message);
                return 0L;
            }
        });
        coreController = controller;
        LegacyStartDiagnostics.writeLegacyStartDiagnostic(diagnostics, "core_start", null);
        // The core's stderr goes to a capture file while it starts, so that a crash names its code.
        File capture = new File(diagnostics, "go-startup-stderr.tmp");
        FileOutputStream stream = new FileOutputStream(capture);
        long since = capture.lastModified();
        StderrRedirect redirect = new StderrRedirect(Os.dup(FileDescriptor.err), stream, capture);
        try {
            Os.dup2(stream.getFD(), 2);
            controller.startLoop(configJson, tunFd.getFd());
            LegacyStartDiagnostics.writeLegacyStartDiagnostic(diagnostics, "core_wait", null);
            if (!controller.getIsRunning()) {
                throw new IllegalStateException("Xray core did not start.");
            }
        } catch (Exception e) {
            // Read before the redirect's close deletes the file; the first commit lists no fatal messages.
            String code = RuntimeHelpers.readGoStartupStderr(diagnostics, since, new ArrayList());
            if (code == null) {
                throw e;
            }
            String named = code + ": " + e.getMessage();
            throw e instanceof IllegalArgumentException ? new IllegalArgumentException(named, e) : new IllegalStateException(named, e);
        } finally {
            redirect.close();
        }
    }

    /** Stops the core and forgets it; throws if it still runs afterwards. */
    public final void stopCore() {
        new VpnServiceAction(this, 11).a();
        coreController = null;
    }

    /** Closes the tunnel interface. */
    public final void releaseTunnel() {
        new VpnServiceAction(this, 12).a();
    }

    /** Restarts the core on the config, on the tunnel that stays up; throws when the restart fails. */
    public final void reconnect(String configJson) throws Exception {
        stopCore();
        new VpnServiceAction(this, 19).a();
        startCore(configJson);
        tunnelUp.set(true);
        postOnMain(new ServiceCleanupTask(currentSession, this));
    }

    /**
     * Tears the tunnel down: the relay, the wake locks, the core and the interface, each step run
     * even when an earlier one throws.
     */
    public static void teardownTunnel(ArtXrayVpnService service) {
        service.stopRequested.set(true);
        for (int step : new int[]{8, 7, 6, 9, 10, 5, 3}) {
            try {
                new VpnServiceAction(service, step).a();
            } catch (Throwable th) {
                Log.w(TAG, "stage=teardown_step_failed step=" + step + " reason=" + th.getMessage());
                if (step == 5) {
                    service.mainHandler.removeCallbacks(service.stopRetryTask);
                    service.mainHandler.postDelayed(service.stopRetryTask, 1000L);
                }
            }
        }
        tunnelUp.set(false);
    }

    /**
     * Retires this lifetime. Once the core is down the journal lets the runtime go and the service
     * stops itself.
     */
    public final void releaseLifetime() {
        GuardedExecutor current = lifetime;
        if (current == null || current.handle == null) {
            new VpnServiceAction(this, 1).a();
            return;
        }
        current.launch(() -> {
            CoreController core = coreController;
            return core == null || !core.getIsRunning();
        }, new VpnServiceAction(this, 1));
    }

    private void ensureLifetime() {
        GuardedExecutor current = lifetime;
        if (current == null || !current.active) {
            lifetime = new GuardedExecutor(attemptRegistry(), worker);
        }
    }

    // ---- exact attempts ----

    public final AttemptJournal attemptRegistry() {
        return (AttemptJournal) attemptStore.getValue();
    }

    public final SessionResult currentSnapshot() {
        return currentSession;
    }

    /** Throws unless the ticket is still the current, valid attempt of a live lifetime. */
    public final void ensureAttemptAlive(SessionResult ticket) {
        if (ticket == null || !ticket.equals(currentSession) || !attemptRegistry().isTicketValid(ticket)) {
            throw new IllegalStateException("Proof owner cancelled, expired or replaced");
        }
        new VpnServiceAction(this, 19).a();
    }

    /** Ends the attempt: its record is released in the journal and, if it owns the tunnel, the tunnel stops. */
    public final void cancelAttempt(SessionResult ticket, String source, String reason) {
        SessionController run = trace;
        traceEvent(run, "attempt_cancelled", new Pair("result", "cancelled"), new Pair("source", source), new Pair("reason", reason));
        if (run != null) {
            run.requestStop(source, reason);
        }
        try {
            attemptRegistry().release(ticket.key);
        } catch (Throwable th) {
            Log.w(TAG, "stage=attempt_release_failed reason=" + th.getMessage());
        }
        if (ticket.equals(currentSession)) {
            stopRequested.set(true);
            cancelTimers();
            new ServiceActionTask(this, 0).run();
            currentSession = null;
            proofRunner = null;
            XrayVpnControlKt.markXrayStopped(null);
        }
    }

    public static void cancelOwnerLost(SessionResult ticket, ArtXrayVpnService service) {
        service.cancelAttempt(ticket, "service", "owner_lost");
    }

    private void cancelAttemptRequest(String runId, String attemptId) {
        SessionResult attempt = currentSession;
        if (runId == null || attemptId == null) {
            return;
        }
        if (attempt != null && attempt.key.equals(new RunKey(runId, attemptId))) {
            cancelAttempt(attempt, "client", "cancelled");
        } else {
            attemptRegistry().markNativeStopped(new RunKey(runId, attemptId));
            stopIfIdle();
        }
    }

    /**
     * A prove or promote request goes to the current attempt's runner; with no attempt running
     * here it is refused as the delivery refuses it.
     */
    private void answerAttemptRequest(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("attempt_receiver");
        SessionResult attempt = currentSession;
        Object runner = proofRunner;
        if (receiver != null && attempt != null && runner instanceof ProofRunner) {
            new ServiceStartTask(this, attempt, (ProofRunner) runner, intent, intent.getStringExtra("attempt_request"), trace, receiver).run();
            return;
        }
        if (receiver != null) {
            Bundle bundle = new Bundle();
            bundle.putString("diagnostic", ACTION_PROMOTE_ATTEMPT.equals(intent.getAction()) ? "owner_rejected" : "owner_invalid");
            receiver.send(1, bundle);
        }
        stopIfIdle();
    }

    // ---- trace ----

    /** Starts this start's trace from the intent's trace context; null when the intent has none. */
    public final SessionController startTrace(Intent intent, String source, Pair... attributes) {
        VpnTraceContext context = VpnTraceContext.fromIntent(intent);
        if (context == null) {
            trace = null;
            return null;
        }
        TunnelController controller = traceController;
        if (controller == null) {
            controller = new TunnelController(getApplicationContext(), "android_service");
            traceController = controller;
            if (TunnelController.instance == null) {
                TunnelController.instance = controller;
            }
        }
        SessionController started = controller.startTrace(context, source, MapsKt.mapOf(attributes));
        trace = started;
        return started;
    }

    public final void traceStage(String name, Pair... fields) {
        traceEvent(trace, name, fields);
    }

    /** Writes a trace event to the trace, if there is one. */
    public static void traceEvent(SessionController sessionController, String name, Pair... fields) {
        if (sessionController != null) {
            Analytics.log(sessionController.stopEvents, name, fields);
        }
    }

    // ---- threads ----

    public final ExecutorService workerExecutor() {
        return worker;
    }

    public final void postOnMain(i7.a_2 action) {
        mainHandler.post(action::a);
    }

    public final void runOnMain(i7.a_2 action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.a();
        } else {
            postOnMain(action);
        }
    }

    public final void postDelayedOnMain(Runnable task) {
        mainHandler.postDelayed(task, RELAY_RETRY_MS);
    }

    // ---- network changes ----

    private void startNetworkMonitor() {
        if (networkCallback != null) {
            return;
        }
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkStateCallback callback = new NetworkStateCallback(this, trace, connectivity);
        // The network in use now is the baseline: its own callbacks are no change.
        monitoredNetwork = connectivity.getActiveNetwork();
        connectivity.registerDefaultNetworkCallback(callback);
        networkCallback = callback;
    }

    public final void clearNetworkMonitor() {
        NetworkStateCallback callback = networkCallback;
        networkCallback = null;
        mainHandler.removeCallbacks(networkChangeTask);
        if (callback != null) {
            try {
                ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(callback);
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * A network callback, on the worker. The tunnel's own (VPN) network is ignored. A new
     * underlying network leads, once the callbacks settle, to a reconnect (NetworkEventTask, which
     * allows 3 in 5 minutes); a lost one is recorded and the tunnel waits for the next network.
     */
    public static void handleNetworkChange(ArtXrayVpnService service, SessionController sessionController, Network network, NetworkCapabilities capabilities) {
        if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return;
        }
        if (!tunnelUp.get() && service.currentSession == null) {
            return;
        }
        if (capabilities == null) {
            // Only the loss of the network in use matters.
            if (!network.equals(service.monitoredNetwork)) {
                return;
            }
            service.monitoredNetwork = null;
            Log.w(TAG, "stage=network_lost");
            traceEvent(sessionController, "network_lost", new Pair("result", "lost"));
            return;
        }
        if (network.equals(service.monitoredNetwork)) {
            return;
        }
        service.monitoredNetwork = network;
        Log.i(TAG, "stage=network_changed");
        traceEvent(sessionController, "network_changed", new Pair("result", "changed"));
        service.mainHandler.removeCallbacks(service.networkChangeTask);
        service.mainHandler.postDelayed(service.networkChangeTask, NETWORK_SETTLE_MS);
    }

    // ---- expiry ----

    /**
     * Schedules the stop at the deadline (wall-clock ms) for the owner label, replacing any earlier
     * one; a null deadline only cancels.
     */
    public final void scheduleExpiration(Long deadline, String label) {
        Runnable previous = expiryTask;
        if (previous != null) {
            mainHandler.removeCallbacks(previous);
        }
        expiryTask = null;
        long generation = ++expiryGeneration;
        synchronized (expiryLock) {
            expiryLock.value = deadline == null ? null : new ExpiryNotice(label, deadline);
        }
        if (deadline == null) {
            return;
        }
        ServiceTask task = new ServiceTask(this, new SessionExpiration(label, deadline, generation), 1);
        expiryTask = task;
        mainHandler.postDelayed(task, Math.max(0L, deadline - System.currentTimeMillis()));
        Log.i(TAG, "stage=expiry_scheduled owner=" + label + " deadline=" + deadline);
    }

    /** The deadline came: the expiry notice shows and the tunnel stops. */
    public final void onExpiry(SessionExpiration expiration) {
        if (expiration.generation != expiryGeneration) {
            return;
        }
        ExpiryNotice notice;
        synchronized (expiryLock) {
            notice = (ExpiryNotice) expiryLock.value;
            // The timer firing is the deadline; the notice is this owner's.
            if (notice != null && notice.owner.equals(expiration.owner)) {
                expiryLock.value = null;
            } else {
                notice = null;
            }
        }
        if (notice != null) {
            showExpiryNotification();
        }
        Log.i(TAG, "stage=session_expired owner=" + expiration.owner);
        SessionResult attempt = currentSession;
        if (attempt != null && expiration.owner.startsWith("attempt:")) {
            cancelAttempt(attempt, "expiry", "credential_expired");
        } else if (tunnelUp.get()) {
            disconnectTunnel("VPN session expired.", "expiry", "credential_expired", trace);
        }
    }

    public final void showExpiryNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(EXPIRY_CHANNEL, "VPN session", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(EXPIRY_NOTIFICATION_ID, notification(EXPIRY_CHANNEL, "VPN session expired", "Your VPN session has ended. Connect again to continue."));
        traceStage("expiry_notice_shown", new Pair("result", "shown"));
        Log.i(TAG, "stage=expiry_notice_shown");
    }

    // ---- session health ----

    /** Checks the session's health now, then every interval while it is kept; null stops the checks. */
    public final void scheduleSessionHealth(SessionHealth health) {
        healthFailingSince = null;
        scheduleHealthCheck(health, 0L);
    }

    private void scheduleHealthCheck(SessionHealth health, long delayMs) {
        Runnable previous = healthCheck;
        if (previous != null) {
            mainHandler.removeCallbacks(previous);
        }
        healthCheck = null;
        if (health == null) {
            return;
        }
        SessionResult owner = currentSession;
        SessionController checkTrace = trace;
        Runnable next = () -> workerExecutor().execute(new VpnTaskRunnable(owner, this, checkTrace, 12));
        healthCheck = next;
        mainHandler.postDelayed(next, delayMs);
    }

    /**
     * POSTs {"session_id", "device_id"} with the session's bearer token to its url. Each timeout is
     * the session's interval, between 1 and 15 seconds.
     */
    public static HealthHttpResponse fetchSessionHealth(SessionHealth session) throws IOException {
        int timeout = (int) Math.max(1000L, Math.min(15000L, session.intervalMs));
        HttpURLConnection connection = (HttpURLConnection) new URL(session.url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", "Bearer " + session.token);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            byte[] body = new JSONObject().put("session_id", session.sessionId).put("device_id", session.deviceId).toString().getBytes(StandardCharsets.UTF_8);
            // A fixed-length body is sent once: the connection can't silently send it again after a timeout.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = "";
            if (in != null) {
                try (InputStream stream = in) {
                    // At most 16 KiB of the answer is kept.
                    text = new String(stream.readNBytes(16_384), StandardCharsets.UTF_8);
                }
            }
            return new HealthHttpResponse(status, text);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }

    public static void logHealthResult(int statusCode, long elapsedMs, SessionHealth session, SessionController sessionController, String result, String reason) {
        Log.i(TAG, "stage=session_health_result session_id=" + session.sessionId + " status=" + statusCode + " result=" + result + " reason=" + reason + " elapsed_ms=" + elapsedMs);
        traceEvent(sessionController, "health_finished", new Pair("result", result), new Pair("reason", reason),
                new Pair("status", Integer.valueOf(statusCode)), new Pair("elapsed_ms", Long.valueOf(elapsedMs)),
                new Pair("session_id", String.valueOf(session.sessionId)));
    }

    public final void handleHealthSuccess(SessionController sessionController, SessionHealth session, HealthHttpResponse response, long elapsedMs) {
        logHealthResult(response.statusCode, elapsedMs, session, sessionController, "ok", "healthy");
        healthFailingSince = null;
        scheduleHealthCheck(session, session.intervalMs);
    }

    /** Retries until failures have lasted the session's grace, then stops with the error code. */
    public final void handleHealthFailure(int statusCode, long elapsedMs, SessionHealth session, SessionController sessionController, String errorCode, String reason) {
        long now = SystemClock.elapsedRealtime();
        Long since = healthFailingSince;
        if (since == null) {
            since = now;
            healthFailingSince = since;
        }
        if (now - since >= session.failureGraceMs) {
            logHealthResult(statusCode, elapsedMs, session, sessionController, "disconnect", reason);
            stopWithReason(errorCode, "session_health", reason, sessionController);
            return;
        }
        logHealthResult(statusCode, elapsedMs, session, sessionController, "retry", reason);
        scheduleHealthCheck(session, Math.min(session.intervalMs, HEALTH_RETRY_MS));
    }

    private void cancelTimers() {
        Runnable expiry = expiryTask;
        if (expiry != null) {
            mainHandler.removeCallbacks(expiry);
        }
        expiryTask = null;
        expiryGeneration++;
        Runnable health = healthCheck;
        if (health != null) {
            mainHandler.removeCallbacks(health);
        }
        healthCheck = null;
        mainHandler.removeCallbacks(networkChangeTask);
    }

    // ---- the relay's flags ----

    /** Forgets the relay's state flags. */
    public final void clearRelayState() {
        stopRelayWithReason(userDisconnected ? "user_disconnect" : "vpn_lost");
        relayActive.set(false);
        relayEnabled.set(false);
        relayWakePending.set(false);
    }

    /** Stops the relay recipient side; with no relay session only its flag is cleared. */
    public final void stopRelayRecipient(String reason, boolean userDisconnected) {
        relayWakePending.set(false);
    }

    // ---- helpers ----

    /** The allowed_applications_json extra: its non-blank package names, each once; anything else is none. */
    public static List parseAllowedApplications(String json) {
        Set<String> names = new LinkedHashSet<>();
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    Object name = array.opt(i);
                    if (name instanceof String && !((String) name).isBlank()) {
                        names.add(((String) name).trim());
                    }
                }
            } catch (org.json.JSONException e) {
                names.clear();
            }
        }
        return new ArrayList<>(names);
    }

    private void startForegroundNotice() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(STATUS_CHANNEL, "VPN", NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(STATUS_NOTIFICATION_ID, notification(STATUS_CHANNEL, "VPN", "VPN service running"));
    }

    private Notification notification(String channel, String title, String text) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, channel) : new Notification.Builder(this);
        return builder.setContentTitle(title).setContentText(text).setSmallIcon(android.R.drawable.stat_sys_warning).build();
    }

    // Relay recipient: this device's VPN through a peer's Wi-Fi. XRAY_CONNECT_RELAY runs
    // VpnTaskRunnable 11 (the connect through RelayRecipientController, the traffic proof and the
    // promotion); CanaryProbe 3 then schedules the pair's expiry and starts the poll
    // (relayRecipientPoll, XrayStatePoller 1 -> RunnableDispatcher 9: keepalive, status, end reason).

    public volatile app.relay2.RelayRecipientController relayRecipient;
    public final app.journal.XrayStatePoller relayRecipientPoll = new app.journal.XrayStatePoller(this, 1);
    /** The keepalive's last check and failures in a row; a connect resets it. */
    public final app.health.HealthState keepalive = new app.health.HealthState();
    /** The connected pair's tunnel payload (the keepalive probes through its socks inbound). */
    public volatile app.journal.ConnectPayload relayPayload;
    /** When the poll last traced a traffic sample (elapsedRealtime ms). */
    public long lastTrafficSampleAt;
    /** The recipient status last published (the status file's content). */
    public static volatile app.relay2.RelayRecipientStatus relayRecipientStatus = new app.relay2.RelayRecipientStatus("idle", null);
    /** Whether the core runs now. */
    public static final java.util.function.Supplier<Boolean> coreRunning = () -> {
        CoreController core = coreController;
        return core != null && core.getIsRunning();
    };

    /** XRAY_CONNECT_RELAY, on the worker: the request from the intent, then VpnTaskRunnable 11. */
    private void connectRelay(Intent intent) {
        app.journal.RelayConnectRequest request;
        try {
            request = new app.journal.RelayConnectRequest(
                    app.relay3.TaggedProvider.parseRelayConfig(intent.getStringExtra("relay_recipient_config_json")),
                    String.valueOf(intent.getStringExtra("relay_tunnel_name")),
                    parseAllowedApplications(intent.getStringExtra("allowed_applications_json")));
        } catch (Throwable th) {
            Log.e(TAG, "stage=relay_connect_rejected reason=" + th.getMessage());
            publishRecipientStatus(new app.relay2.RelayRecipientStatus("failed", "invalid_config"));
            releaseLifetime();
            return;
        }
        userDisconnected = false;
        disconnectReason = null;
        new VpnTaskRunnable(this, intent, request, 11).run();
    }

    /** Writes the recipient status file and keeps the status as the last published. */
    public final void publishRecipientStatus(app.relay2.RelayRecipientStatus status) {
        relayRecipientStatus = status;
        XrayVpnControlKt.writeRelayStatus(this, "art_vpn_relay_recipient_status.json", status.toJson());
    }

    /**
     * The pair ended (the server's end reason, or the keepalive's inner_failed when this side ends
     * it): the controller ends the session, reporting the reason when this side ended it.
     */
    public final void onRelayEnded(String reason, boolean clientInitiated) {
        relayWakePending.set(false);
        app.relay2.RelayRecipientController controller = relayRecipient;
        if (controller != null) {
            controller.reportFailure(reason, clientInitiated);
            publishRecipientStatus(controller.getStatus());
        }
    }

    /** Stops the VPN for a relay end: the status file gets the reason as its error. */
    public static void stopVpn(ArtXrayVpnService service, String reason, int flags) {
        service.disconnectTunnel(reason, "relay", reason, service.trace);
    }

    /**
     * Stops the recipient: the poll ends and the controller ends the session for the reason (the
     * user's stop when the user disconnected); publish writes its final status.
     */
    public final void stopRelayAttempt(String reason, boolean userDisconnected, boolean publish) {
        relayActive.set(false);
        relayWakePending.set(false);
        relayPayload = null;
        mainHandler.removeCallbacks(relayRecipientPoll);
        app.relay2.RelayRecipientController controller = relayRecipient;
        relayRecipient = null;
        if (controller != null) {
            controller.reportFailure(userDisconnected || reason == null ? "user_disconnect" : reason, true);
            if (publish) {
                publishRecipientStatus(controller.getStatus());
            }
        }
    }
}
