/*
 * Implements a Runnable whose work is chosen by the kind number, with up to four captured objects
 * read back by position and cast in run. Kinds 0, 2, 3 and the default forward their objects to a
 * single call: rejecting a pending request after a timeout, reacting to a network change, or
 * handing an image URI and two callbacks to the image store. Kind 1 starts a tunnel session: it
 * claims the attempt in the service's attempt journal, optionally fingerprints and binds a parsed
 * policy, starts the tunnel, schedules health and proof work, confirms ownership again and records
 * the result on the main thread. Any exception thrown after the claim leads to a release and
 * cancel of the attempt.
 */
package app.journal;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.SystemClock;

import app.core.FontHelper;
import app.health.SessionHealthCodec;
import app.net.CommonUtils;
import app.nativesupport.NativeSupport;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import screens.core.DispatchFunction;

import com.artfiltersai.apps.vpn.AmazonIapModule;
import com.artfiltersai.apps.vpn.ArtXrayVpnService;
import com.artfiltersai.apps.vpn.runtimebinding.androidruntime.CoreController;
import com.facebook.react.bridge.Callback;
import com.facebook.react.devsupport.g_2;
import com.facebook.react.modules.camera.ImageStoreManager;

import j7.q_2;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class SwitchRunnable implements Runnable {
    /**
     * Picks the branch in run; the generic constructor takes it as its last argument.
     */
    public final int kind;

    /**
     * The four captured objects are untyped; each branch casts them, so the order given to the
     * constructor must match that branch's casts.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public SwitchRunnable(g_2 reactInstanceManager, String reason, Double dispatch, Double eventDispatcher, Boolean view) {
        this.kind = 4;
        this.second = reason;
        this.first = dispatch;
        this.third = eventDispatcher;
        this.fourth = view;
    }

    public SwitchRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                ConcurrentHashMap pending = (ConcurrentHashMap)this.first;
                String requestId = (String)this.second;
                String errorCode = (String)this.third;
                String errorMessage = (String)this.fourth;
                AmazonIapModule.rejectAfterTimeout(pending, requestId, errorCode, errorMessage);
                return;
            }
            case 1: {
                ArtXrayVpnService service = (ArtXrayVpnService)this.first;
                SessionResult snapshot = (SessionResult)this.second;
                Intent intent = (Intent)this.third;
                RunKey attempt = (RunKey)this.fourth;
                // Both guards must hold, no session already current and the snapshot's ticket
                // still valid; otherwise run returns without touching the journal.
                if(service.currentSession == null && service.attemptRegistry().isTicketValid(snapshot)) {
                    // Starting requires that no tunnel state is left over; if the tunnel flag,
                    // descriptor or either relay object is still present, the attempt's key is
                    // released instead of started.
                    if(!ArtXrayVpnService.tunnelUp.get() && service.tunFd == null && service.relayRecipient == null && service.relayController == null) {
                        AttemptJournal registry = service.attemptRegistry();
                        // Updater variant 0 claims the attempt; a false result skips the start
                        // with no release or cancel.
                        if(((Boolean)registry.updateJournal(new AttemptStateUpdater(registry, snapshot, 0))).booleanValue()) {
                            service.currentSession = snapshot;
                            service.expiryNoticeShown = false;
                            // The returned trace may be null; later uses either check for that or
                            // pass it on unchanged.
                            SessionController trace = service.startTrace(intent, "owned", new kotlin.Pair[]{new kotlin.Pair("run_id", attempt.runId), new kotlin.Pair("client_attempt_id", attempt.attemptId), new kotlin.Pair("generation", String.valueOf(snapshot.generation))});
                            // The watchdog is posted before any start work inside the try begins.
                            service.postDelayedOnMain(service.attemptWatchdog);

                            try {
                                // Cleared first so the non-null check after startTunnel only sees
                                // a controller set since this point, not one left from an earlier
                                // attempt.
                                ArtXrayVpnService.coreController = null;
                                service.ensureAttemptAlive(snapshot);
                                String attemptSource = intent.getStringExtra("attempt_source");
                                String attemptBinding = intent.getStringExtra("attempt_binding");
                                List allowedApps = ArtXrayVpnService.parseAllowedApplications(intent.getStringExtra("allowed_applications_json"));
                                q_2 binding = new q_2();
                                ConnectPayload payload = null;
                                String keyDigest = null;
                                // The bound path needs both extras; with either missing, payload,
                                // keyDigest and the binding stay null and only the plain intent
                                // extras are used, with a missing name falling back to an empty
                                // string.
                                if(attemptSource != null && attemptBinding != null) {
                                    String name = intent.getStringExtra("attempt_name");
                                    if(name == null) {
                                        name = "";
                                    }

                                    keyDigest = NativeSupport.computeConfigHash(attemptSource, name, intent.getStringExtra("attempt_provider"), allowedApps, attemptBinding);
                                    AttemptJournal fingerprintJournal = service.attemptRegistry();
                                    Intrinsics.checkNotNullParameter(keyDigest, "fingerprint");
                                    // The fingerprint must be recorded against this snapshot; a
                                    // false result throws and ends in the failure handling after
                                    // the catch.
                                    if(!((Boolean)fingerprintJournal.updateJournal(new DispatchFunction(fingerprintJournal, snapshot, keyDigest))).booleanValue()) {
                                        throw new IllegalStateException("Check failed.");
                                    }

                                    // Parsing receives both a wall-clock and an elapsed-realtime
                                    // reading taken at this moment.
                                    NativeAttemptBinding parsed = CommonUtils.parseBoundAttemptPolicy(attemptSource, attemptBinding, attempt, System.currentTimeMillis(), SystemClock.elapsedRealtime());
                                    Intrinsics.checkNotNullParameter(parsed.sourceDigest, "sourceDigest");
                                    // The parsed policy is bound to this attempt's credential deadline
                                    binding.a = new NativeAttemptBinding(parsed.key, parsed.serverAttemptId, parsed.sessionId, parsed.expiresAt, parsed.expiresAtMs, snapshot.credentialDeadline, parsed.policy, parsed.sourceDigest, parsed.autoHealth);
                                    // The deadline is compared on the elapsed-realtime clock: for
                                    // a deadline of 5000 ms and a current reading of 6000 ms the
                                    // check throws and the start is abandoned.
                                    if(snapshot.credentialDeadline <= SystemClock.elapsedRealtime()) {
                                        throw new IllegalStateException("Check failed.");
                                    }

                                    if(trace != null) {
                                        NativeAttemptBinding traced = (NativeAttemptBinding)binding.a;
                                        // The server attempt and session ids are added to the
                                        // existing extras, replacing any entries of the same name.
                                        trace.extras = MapsKt.plus(trace.extras, MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair("server_attempt_id", traced.serverAttemptId), new kotlin.Pair("session_id", traced.sessionId)}));
                                    }

                                    payload = ConnectPayload.create(VpnConfigParser.parseVpnConfigFrom(attemptSource, name), null, null, allowedApps, null, 383);
                                }

                                String configJson;
                                // Config comes from the payload when there is one, else from the
                                // config_json extra; with neither, the start fails.
                                if(payload == null || (configJson = payload.configJson) == null) {
                                    configJson = intent.getStringExtra("config_json");
                                    if(configJson == null) {
                                        throw new IllegalArgumentException("Missing attempt config");
                                    }
                                }

                                SessionHealth sessionHealth;
                                // Health and network settings follow the same payload-first
                                // fallback, but a missing extra does not throw at this point.
                                if(payload == null || (sessionHealth = payload.sessionHealth) == null) {
                                    sessionHealth = SessionHealthCodec.fromJson(intent.getStringExtra("session_health_json"));
                                }

                                NetworkStrategy networkStrategy;
                                if(payload == null || (networkStrategy = payload.networkStrategy) == null) {
                                    networkStrategy = FontHelper.parseDnsConfigText(intent.getStringExtra("network_strategy_json"));
                                }

                                service.sessionHealth = sessionHealth;
                                service.startTunnel(configJson, networkStrategy, allowedApps, new ServiceCleanupTask(service, snapshot, 0));
                                // Post-start work runs only on the bound path, where binding,
                                // payload and keyDigest are all set together.
                                if(binding.a != null && payload != null && keyDigest != null) {
                                    CoreController coreController = ArtXrayVpnService.coreController;
                                    // startTunnel must have left a controller in the shared field;
                                    // if not, this throws and the attempt is cleaned up.
                                    if(coreController == null) {
                                        throw new IllegalStateException("Required value was null.");
                                    }

                                    NativeAttemptBinding boundAttempt = (NativeAttemptBinding)binding.a;
                                    HealthPolicy autoHealth = boundAttempt.autoHealth;
                                    HealthMonitor monitor;
                                    // A health monitor exists only when the bound policy carries
                                    // an auto-health section, and it uses the snapshot's
                                    // credential deadline as its expiry.
                                    if(autoHealth != null) {
                                        long expiry = boundAttempt.credentialDeadline;
                                        ElapsedRealtimeSource clock = ElapsedRealtimeSource.INSTANCE;
                                        RunningCheck active = new RunningCheck(service, snapshot, coreController, 0);
                                        ServiceCleanupTask clientFactory = new ServiceCleanupTask(service, snapshot, 1);
                                        StatusDispatcher statusSink = new StatusDispatcher(service, 1);
                                        ProofClient proofClient = new ProofClient();
                                        ServiceCleanupTask keyFactory = new ServiceCleanupTask(service, snapshot, 2);
                                        kotlin.jvm.functions.Function2 eventListener = trace != null ? trace.stopEvents : null;
                                        DispatchFunction traceCallback = new DispatchFunction(5, trace);
                                        monitor = new HealthMonitor(autoHealth, expiry, active, clientFactory, statusSink, proofClient, keyFactory, eventListener, traceCallback);
                                    } else {
                                        monitor = null;
                                    }

                                    service.healthMonitor = monitor;
                                    if(monitor != null) {
                                        GuardedExecutor lifetime = service.lifetime;
                                        // An unset lifetime executor throws here, which also lands
                                        // in the failure handling after the catch.
                                        if(lifetime == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("lifetime");
                                            throw null;
                                        }

                                        lifetime.enqueue(new HealthCheckTask(monitor, 0));
                                    }

                                    AttemptJournal proofJournal = service.attemptRegistry();
                                    NativeAttemptBinding proofBinding = (NativeAttemptBinding)binding.a;
                                    int socksPort = payload.validationSocksPort;
                                    ElapsedRealtimeProbe probe = ElapsedRealtimeProbe.INSTANCE;
                                    RunningCheck running = new RunningCheck(service, snapshot, coreController, 1);
                                    ProofClient socksClient = new ProofClient(socksPort);
                                    // The stop task wraps the monitor even when it is null because
                                    // no auto-health section was present.
                                    HealthCheckTask healthStop = new HealthCheckTask(monitor, 1);
                                    kotlin.jvm.functions.Function2 proofListener = trace != null ? trace.stopEvents : null;
                                    ProofRunner runner = new ProofRunner(proofJournal, snapshot, proofBinding, keyDigest, configJson, socksPort, running, socksClient, healthStop, proofListener);
                                    service.proofRunner = runner;
                                    GuardedExecutor proofLifetime = service.lifetime;
                                    if(proofLifetime == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("lifetime");
                                        throw null;
                                    }

                                    // The runner is stored on the service before it is enqueued,
                                    // and the attempt is checked once more afterwards.
                                    proofLifetime.enqueue(new ServiceLambda(2, runner));
                                    service.ensureAttemptAlive(snapshot);
                                }

                                NativeAttemptBinding finalBinding = (NativeAttemptBinding)binding.a;
                                Long expiresAt = null;
                                if(finalBinding != null) {
                                    expiresAt = finalBinding.expiresAtMs;
                                }

                                // The bound expiry wins; the extra is used only when positive, its
                                // default of -1 marking it absent. With no binding and an extra of
                                // 0, expiresAt stays null.
                                long expiresExtra = intent.getLongExtra("expires_at_ms", -1L);
                                if(expiresAt == null && expiresExtra > 0L) {
                                    expiresAt = expiresExtra;
                                }

                                AttemptJournal ownerJournal = service.attemptRegistry();
                                // Ownership is checked again with updater variant 1 after all
                                // start work; losing it throws into the failure path.
                                if(!((Boolean)ownerJournal.updateJournal(new AttemptStateUpdater(ownerJournal, snapshot, 1))).booleanValue()) {
                                    throw new IllegalStateException("Attempt lost ownership");
                                }

                                ArtXrayVpnService.traceEvent(trace, "native_up", new kotlin.Pair("result", "ok"), new kotlin.Pair("core_running", Boolean.TRUE));
                                // Recording runs on the main thread with the final expiry, the
                                // binding holder and the health settings.
                                service.runOnMain(new AttemptRecorder(service, snapshot, expiresAt, attempt, binding, sessionHealth));
                                // Returning here keeps the success path away from the failure
                                // handling that follows the catch.
                                return;
                            } catch(Exception ex) {
                                // Any failure while starting the native core falls through to the cleanup below
                            }

                            // Reached only when a step in the try threw: the failure is traced,
                            // the key released, then the attempt cancelled with the native start
                            // reason.
                            ArtXrayVpnService.traceEvent(trace, "core_failed", new kotlin.Pair("result", "failed"), new kotlin.Pair("reason", "native_start_failed"));
                            service.attemptRegistry().release(snapshot.key);
                            service.cancelAttempt(snapshot, "service", "native_start_failed");
                        }
                    } else {
                        service.attemptRegistry().release(snapshot.key);
                    }
                }

                return;
            }
            case 2: {
                ArtXrayVpnService service = (ArtXrayVpnService)this.first;
                SessionController trace = (SessionController)this.second;
                Network network = (Network)this.third;
                ConnectivityManager connectivity = (ConnectivityManager)this.fourth;
                // Capabilities are fetched when this runs, unlike kind 3, which receives them
                // already captured.
                ArtXrayVpnService.handleNetworkChange(service, trace, network, connectivity.getNetworkCapabilities(network));
                return;
            }
            case 3:
                ArtXrayVpnService.handleNetworkChange((ArtXrayVpnService)this.first, (SessionController)this.second, (Network)this.third, (NetworkCapabilities)this.fourth);
                return;
            case 4:
                throw null;
            default: {
                ImageStoreManager manager = (ImageStoreManager)this.first;
                String uri = (String)this.second;
                Callback success = (Callback)this.third;
                Callback error = (Callback)this.fourth;
                // The manager, URI and both callbacks are passed through unchanged.
                ImageStoreManager.a(manager, uri, success, error);
            }
        }
    }
}
