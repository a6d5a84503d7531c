package com.artfiltersai.apps.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;

import app.journal.AttemptDeliveryRequest;
import app.journal.AttemptJournal;
import app.journal.AttemptResultReceiver;
import app.journal.AttemptStateUpdater;
import app.journal.GuardedExecutor;
import app.journal.HealthCheckTask;
import app.journal.HealthMonitor;
import app.journal.HealthPolicy;
import app.journal.NativeAttemptBinding;
import app.journal.NetworkStrategy;
import app.journal.ProofClient;
import app.journal.ProofRunner;
import app.journal.RunKey;
import app.journal.RunningCheck;
import app.journal.SessionConfig;
import app.journal.SessionResult;
import app.journal.XrayVpnControlKt;
import app.nativesupport.NativeSupport;
import app.net.CommonUtils;
import app.start.ShadowVpnBuilder;

import backend.BackendServer;

import com.facebook.react.bridge.PromiseImpl;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Exact attempts: prove and promote through the service's intents, cancel, and the auto-health check. */
@RunWith(RobolectricTestRunner.class)
public class ExactAttemptTest {
    private static final String SRV = "aaaaaaaa-3333-4333-8333-333333333333";
    private static final String EXPIRES_AT = "2030-01-01T00:00:00Z";
    private Application app;
    private BackendServer backend;
    private ServiceController<ArtXrayVpnService> controller;
    private ArtXrayVpnService svc;
    private AttemptJournal journal;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Global.putInt(app.getContentResolver(), android.provider.Settings.Global.BOOT_COUNT, 1);
        backend = BackendServer.start();
        backend.startTls();
        System.setProperty("androidruntime.resolve", "127.0.0.1");
        controller = Robolectric.buildService(ArtXrayVpnService.class).create();
        svc = controller.get();
        journal = XrayVpnControlKt.getAttemptStore(app);
    }

    @After
    public void tearDown() {
        controller.destroy();
        backend.close();
        ShadowVpnBuilder.last = null;
    }

    private String policy(String egressIp) throws Exception {
        String base = "https://proof.test:" + backend.tlsPort() + "/proof/";
        return new JSONObject().put("expires_at", EXPIRES_AT).put("connectivity_validation", new JSONObject().put("version", 1)
                .put("expected_egress_ips", new org.json.JSONArray().put(egressIp)).put("egress_url", base + "egress")
                .put("https_url", base + "https").put("doh_url", base + "dns-query").put("dns_name", "proof.test")
                .put("payload_url", base + "payload/1024").put("payload_bytes", 1024)
                .put("payload_sha256", NativeSupport.sha256Hex(BackendServer.payload(1024))).put("timeout_ms", 5000)
                .put("max_total_ms", 20000)).toString();
    }

    /**
     * Reserves an attempt and brings it to native_up as SwitchRunnable 1 does (journal starting,
     * tunnel and core, the ProofRunner on Core's SOCKS inbound, journal native_up).
     */
    private SessionResult attemptUp(String egressIp) throws Exception {
        RunKey key = new RunKey(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        String state = new JSONObject().put("version", 1).put("runId", key.runId).put("attemptId", key.attemptId).put("serverAttemptId", SRV)
                .put("sessionId", "42").put("expiresAt", EXPIRES_AT).put("deviceId", "dev-1").toString();
        String source = policy(egressIp);
        String fingerprint = NativeSupport.computeConfigHash(source, "", null, List.of(), state);
        SessionResult ticket = journal.reserveAttempt(key, fingerprint, 30_000, false, SystemClock.elapsedRealtime() + 600_000);
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String config = "{\"inbounds\":[{\"protocol\":\"socks\",\"listen\":\"127.0.0.1\",\"port\":" + port + "}],\"outbounds\":[{\"protocol\":\"freedom\"}]}";
        int socksPort = port;
        svc.workerExecutor().submit(() -> {
            svc.lifetime = new GuardedExecutor(svc.attemptRegistry(), svc.workerExecutor());
            journal.updateJournal(new AttemptStateUpdater(journal, ticket, 0));
            svc.currentSession = ticket;
            svc.startTunnel(config, new NetworkStrategy(), List.of(), () -> Unit.INSTANCE);
            NativeAttemptBinding parsed = CommonUtils.parseBoundAttemptPolicy(source, state, key, System.currentTimeMillis(), SystemClock.elapsedRealtime());
            NativeAttemptBinding binding = new NativeAttemptBinding(parsed.key, parsed.serverAttemptId, parsed.sessionId, parsed.expiresAt,
                    parsed.expiresAtMs, ticket.credentialDeadline, parsed.policy, parsed.sourceDigest, parsed.autoHealth);
            svc.proofRunner = new ProofRunner(journal, ticket, binding, fingerprint, config, socksPort,
                    new RunningCheck(svc, ticket, ArtXrayVpnService.coreController, 1), new ProofClient(socksPort), new HealthCheckTask(null, 1), null);
            journal.updateJournal(new AttemptStateUpdater(journal, ticket, 1));
            return null;
        }).get();
        assertEquals("native_up", journal.findRecord(key).state);
        return ticket;
    }

    /** Mod's sendAttemptRequest: the intent goes to the service, the reply through the delivery guard. */
    private PromiseImpl send(SessionResult ticket, String request, boolean promote) throws Exception {
        PromiseImpl promise = new PromiseImpl();
        Handler main = new Handler(Looper.getMainLooper());
        AttemptResultReceiver receiver = new AttemptResultReceiver(main, new AtomicBoolean(), () -> { },
                new SessionConfig(journal, ticket, promote, SystemClock.elapsedRealtime() + 600_000), promise, promote);
        XrayVpnControlKt.sendAttemptRequest(app, request, promote, receiver);
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        svc.workerExecutor().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return promise;
    }

    private static String identity(SessionResult ticket) throws Exception {
        return new JSONObject().put("version", 1).put("runId", ticket.key.runId).put("attemptId", ticket.key.attemptId)
                .put("serverAttemptId", SRV).put("sessionId", "42").put("generation", String.valueOf(ticket.generation)).toString();
    }

    @Test
    public void proveGivesAValidatedReceiptThroughCoreAndPromoteClaimsTheAttempt() throws Exception {
        SessionResult ticket = attemptUp("127.0.0.1");
        PromiseImpl proved = send(ticket, identity(ticket), false);
        JSONObject receipt = new JSONObject((String) proved.value);
        assertEquals(true, receipt.get("internetValidated"));
        assertEquals("127.0.0.1 true true 1024", receipt.get("egressIp") + " " + receipt.get("httpsOk") + " " + receipt.get("dohOk") + " " + receipt.get("payloadBytes"));
        for (String step : new String[]{"/proof/egress 200", "/proof/https 204", "/proof/dns-query 200", "/proof/payload/1024 200"}) {
            assertTrue(step, backend.log.contains(step));
        }
        // The delivery guard admits the exact result only, for the action it answered.
        Bundle[] reply = new Bundle[1];
        controller.withIntent(new Intent(app, ArtXrayVpnService.class).setAction(ArtXrayVpnService.ACTION_PROVE_ATTEMPT)
                .putExtra("attempt_request", identity(ticket)).putExtra("attempt_receiver", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int code, Bundle bundle) {
                        reply[0] = bundle;
                    }
                })).startCommand(0, 2);
        svc.workerExecutor().submit(() -> { }).get();
        IBinder guard = reply[0].getBinder("attempt_delivery_guard");
        String result = reply[0].getString("result");
        assertEquals(List.of(true, false, false), List.of(new AttemptDeliveryRequest(guard, false, result).a(),
                new AttemptDeliveryRequest(guard, false, result + " ").a(), new AttemptDeliveryRequest(guard, true, result).a()));
        JSONObject base = new JSONObject(((ProofRunner) svc.proofRunner).cachedProof.toBaseJson());
        PromiseImpl promoted = send(ticket, base.toString(), true);
        assertEquals(true, new JSONObject((String) promoted.value).get("promoted"));
        assertEquals("promoted", journal.findRecord(ticket.key).state);
    }

    @Test
    public void cancelLeavesTheAttemptCancelledAndTheRuntimeFree() throws Exception {
        SessionResult ticket = attemptUp("127.0.0.1");
        XrayVpnControlKt.resolveAttempt(app, ticket.key);
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        for (int i = 0; i < 4; i++) {
            svc.workerExecutor().submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("cancelled", journal.findRecord(ticket.key).state);
        assertNull(journal.getOwnerRecord());
        assertNull(svc.currentSession);
        assertFalse(ArtXrayVpnService.tunnelUp.get());
    }

    @Test
    public void refusals() throws Exception {
        // A wrong egress address fails the proof with a diagnostic.
        SessionResult ticket = attemptUp("203.0.113.5");
        PromiseImpl proved = send(ticket, identity(ticket), false);
        assertEquals("VPN_ATTEMPT_REJECTED ARTVPN_DIAGNOSTIC:egress_mismatch", proved.code + " " + proved.message);
        // A request for another identity, and a promotion with no receipt, are refused.
        assertEquals("VPN_ATTEMPT_REJECTED", send(ticket, identity(ticket).replace("42", "43"), false).code);
        assertEquals("ARTVPN_DIAGNOSTIC:owner_rejected", send(ticket, "{}", true).message);
        assertEquals("native_up", journal.findRecord(ticket.key).state);
    }

    @Test
    public void autoHealthKeepsOn200AndDisconnectsOn401409422() throws Exception {
        String[] reasons = {null, "invalid_health_capability", "health_conflict", "invalid_health_request"};
        int[] statuses = {200, 401, 409, 422};
        for (int i = 0; i < statuses.length; i++) {
            String capability = "cap-" + statuses[i];
            backend.registerAttempt(capability, SRV, "att-1", "run-1", "42", EXPIRES_AT);
            backend.setAttemptStatus(capability, statuses[i]);
            HealthPolicy policy = new HealthPolicy("https://127.0.0.1:" + backend.tlsPort() + "/v1/attempts/health", "dev-1", capability,
                    SRV, "att-1", "run-1", "42", EXPIRES_AT);
            List<Object> stops = new ArrayList<>();
            HealthMonitor monitor = new HealthMonitor(policy, SystemClock.elapsedRealtime() + 600_000, () -> true, () -> true, task -> null,
                    new ProofClient(), () -> stops.add("cancelled"), null, reason -> stops.add(reason));
            new HealthCheckTask(monitor, 2).a();
            assertEquals(capability, reasons[i] == null ? List.of() : List.of(reasons[i], "cancelled"), stops);
            assertEquals(capability, reasons[i] != null, monitor.closed);
        }
    }
}
