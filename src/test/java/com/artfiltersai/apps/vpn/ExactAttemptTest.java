/*
 * Runs exact attempts through the Driver, which takes Mod calls as text commands and returns the
 * PromiseImpl each call settled. A test connects an attempt bound to a backend-registered
 * capability and checks that the journal reads native_up; it then proves and promotes it, and only
 * then drives health checks, deadlines or cancellation. The identity object carries runId,
 * attemptId, session and the journal generation, and later requests are built from its JSON text.
 * Proof requests travel through the core's SOCKS inbound to the backend's TLS port, so the backend
 * log shows which proof steps ran.
 */
package com.artfiltersai.apps.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import app.journal.AttemptDeliveryRequest;
import app.journal.AttemptJournal;
import app.journal.RunKey;
import app.journal.XrayVpnControlKt;
import app.nativesupport.NativeSupport;
import app.start.Driver;
import app.start.ShadowVpnBuilder;

import backend.BackendServer;

import com.facebook.react.bridge.PromiseImpl;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Exact attempts through Mod: the start, prove, promote, cancel, auto-health and the credential
 * deadline.
 */
@RunWith(RobolectricTestRunner.class)
public class ExactAttemptTest {
    /**
     * Server attempt id sent with every identity and registered with the backend alongside the
     * capability.
     */
    private static final String SRV = "aaaaaaaa-3333-4333-8333-333333333333";
    /**
     * Fixed expiry used by tests that do not exercise the credential deadline.
     */
    private static final String EXPIRES_AT = "2030-01-01T00:00:00Z";
    private Application app;
    private Driver driver;
    private AttemptJournal journal;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Driver output goes to a null stream, so command traces are dropped.
        driver = new Driver(app, new PrintStream(OutputStream.nullOutputStream()));
        // The attempt journal is shared with the service, so state() and getOwnerRecord() read
        // what the service wrote.
        journal = XrayVpnControlKt.getAttemptStore(app);
    }

    @After
    public void tearDown() throws Exception {
        // The disconnect is sent only when a service is running, since a refused start leaves
        // none.
        if (driver.vpn.service() != null) {
            driver.run("disconnectVpn []");
        }
        driver.backend.close();
        ShadowVpnBuilder.last = null;
    }

    /**
     * connectAttempt: a VLESS REALITY source with its proof targets and auto-health endpoint, bound
     * to a new attempt; the start reaches native_up on Core. Returns the attempt's identity.
     */
    private JSONObject connect(String egressIp, String capability, String expiresAt) throws Exception {
        return connect(source(egressIp, capability, expiresAt), capability, expiresAt);
    }

    /**
     * Registers the attempt with the backend before starting it, since the backend answers health
     * and proof only for registered capabilities. A start that settles with no error code must
     * leave the journal at native_up with the core running.
     */
    private JSONObject connect(JSONObject source, String capability, String expiresAt) throws Exception {
        JSONObject identity = new JSONObject().put("version", 1).put("runId", UUID.randomUUID().toString()).put("attemptId", UUID.randomUUID().toString())
                .put("serverAttemptId", SRV).put("sessionId", "42");
        driver.backend.registerAttempt(capability, SRV, identity.getString("attemptId"), identity.getString("runId"), "42", expiresAt);
        assertNull(start(source, identity, expiresAt).code);
        assertEquals("native_up", state(identity));
        assertTrue(ArtXrayVpnService.coreController.getIsRunning());
        // The journal's generation is added as a string, so later prove and promote requests built
        // from identity.toString() name this exact run.
        return identity.put("generation", String.valueOf(journal.findRecord(key(identity)).generation));
    }

    private JSONObject source(String egressIp, String capability, String expiresAt) throws Exception {
        // Every proof and health URL points at the backend's TLS port, so all these requests reach
        // this test's backend.
        int port = driver.backend.tlsPort();
        String base = "https://proof.test:" + port + "/proof/";
        // Besides the REALITY fields, the source carries the auto-health endpoint with its
        // capability and the connectivity checks: expected egress addresses, egress, HTTPS, DoH
        // and payload URLs, a 1024-byte payload with its SHA-256 from BackendServer.payload, a
        // 5000 ms per-step timeout and a 20 000 ms total.
        return new JSONObject().put("protocol", "vless").put("host", "vpn.test").put("port", 443).put("uuid", UUID.randomUUID().toString())
                .put("public_key", "pk").put("short_id", "ab").put("sni", "vpn.test").put("expires_at", expiresAt)
                .put("auto_session_health", new JSONObject().put("url", "https://127.0.0.1:" + port + "/v1/attempts/health").put("capability", capability))
                .put("connectivity_validation", new JSONObject().put("version", 1)
                .put("expected_egress_ips", new JSONArray().put(egressIp)).put("egress_url", base + "egress")
                .put("https_url", base + "https").put("doh_url", base + "dns-query").put("dns_name", "proof.test")
                .put("payload_url", base + "payload/1024").put("payload_bytes", 1024)
                .put("payload_sha256", NativeSupport.sha256Hex(BackendServer.payload(1024))).put("timeout_ms", 5000).put("max_total_ms", 20000));
    }

    /** The source as mKCP over TLS for the protocol, with its credential (a VLESS uuid or a Trojan password). */
    private static JSONObject mkcp(JSONObject source, String protocol, String credentialKey) throws Exception {
        // The REALITY key, short id and uuid are removed first, so only the chosen credential key
        // remains.
        source.remove("public_key");
        source.remove("short_id");
        source.remove("uuid");
        // The kcp_settings text uses unquoted keys, which org.json's lenient parser accepts.
        return source.put("protocol", protocol).put(credentialKey, UUID.randomUUID().toString()).put("network", "kcp").put("security", "tls")
                .put("kcp_settings", new JSONObject("{wire_mode:original_v1,mtu:1350,tti:20,uplink_capacity:5,downlink_capacity:10,"
                        + "congestion:false,read_buffer_size:2,write_buffer_size:2}"));
    }

    /** Mod's connectAttempt with the source, bound to the identity; the allowed list names the app twice. */
    private PromiseImpl start(JSONObject source, JSONObject identity, String expiresAt) throws Exception {
        // The identity is copied before expiresAt and deviceId are added, so the caller's object
        // keeps only the fields later requests send; the mode passed is vless whatever protocol
        // the source uses.
        return driver.run("connectAttempt " + new JSONArray().put(source).put(new JSONObject(identity.toString()).put("expiresAt", expiresAt).put("deviceId", "dev-1"))
                .put("tunnel").put("vless").put(new JSONArray().put(app.getPackageName()).put(app.getPackageName())).put(JSONObject.NULL));
    }

    private static RunKey key(JSONObject identity) throws Exception {
        return new RunKey(identity.getString("runId"), identity.getString("attemptId"));
    }

    private String state(JSONObject identity) throws Exception {
        return journal.findRecord(key(identity)).state;
    }

    private PromiseImpl send(String request, boolean promote) throws Exception {
        // The request is passed as a JSON string with the promote flag beside it.
        return driver.run("sendAttemptRequest " + new JSONArray().put(request).put(promote));
    }

    /** Proves the attempt (every step through Core's SOCKS inbound) and promotes it with the receipt's base. */
    private void proveAndPromote(JSONObject identity) throws Exception {
        // Without promotion the request returns the proof receipt as JSON text.
        JSONObject receipt = new JSONObject((String) send(identity.toString(), false).value);
        assertEquals(true, receipt.get("internetValidated"));
        // The egress check saw loopback, HTTPS and DoH both passed, and all 1024 payload bytes
        // arrived.
        assertEquals("127.0.0.1 true true 1024", receipt.get("egressIp") + " " + receipt.get("httpsOk") + " " + receipt.get("dohOk") + " " + receipt.get("payloadBytes"));
        // The promote call is expected to answer promoted: true, after which the journal must read
        // promoted.
        assertEquals(true, new JSONObject((String) driver.run("sendAttemptRequest [${receipt}, true]").value).get("promoted"));
        assertEquals("promoted", state(identity));
    }

    /**
     * Once the attempt is promoted, a raw prove intent shows the reply's delivery guard, and 181 s
     * of clock makes the first auto-health check run and answer 200, which leaves the tunnel up.
     */
    @Test
    public void attemptStartsProvesPromotesAndTheFirstHealthCheckKeepsIt() throws Exception {
        JSONObject identity = connect("127.0.0.1", "cap-200", EXPIRES_AT);
        proveAndPromote(identity);
        // The delivery guard admits the exact result only, for the action it answered, under its own token.
        Bundle[] reply = new Bundle[1];
        // A ResultReceiver built with a null handler gets its result on the sending thread, so
        // reply[0] is set once deliver() returns.
        app.startService(new Intent(app, ArtXrayVpnService.class).setAction(ArtXrayVpnService.ACTION_PROVE_ATTEMPT)
                .putExtra("attempt_request", identity.toString()).putExtra("attempt_receiver", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int code, Bundle bundle) {
                        reply[0] = bundle;
                    }
                }));
        driver.vpn.deliver();
        IBinder guard = reply[0].getBinder("attempt_delivery_guard");
        String result = reply[0].getString("result");
        // Four requests are expected to give true, false, false, false: the exact result under the
        // reply's guard, the result with a trailing space, the flag set to true, and the exact
        // result under a new Binder.
        assertEquals(List.of(true, false, false, false), List.of(new AttemptDeliveryRequest(guard, false, result).a(),
                new AttemptDeliveryRequest(guard, false, result + " ").a(), new AttemptDeliveryRequest(guard, true, result).a(),
                new AttemptDeliveryRequest(new Binder(), false, result).a()));
        for (String step : new String[]{"/proof/egress 200", "/proof/https 204", "/proof/dns-query 200", "/proof/payload/1024 200"}) {
            assertTrue(step, driver.backend.log.contains(step));
        }
        // 181 000 ms is the clock step after which the first health check is expected to have run.
        driver.run("system advance 181000");
        assertTrue(driver.backend.log.contains("/v1/attempts/health 200"));
        assertTrue(ArtXrayVpnService.tunnelUp.get());
    }

    @Test
    public void firstHealthCheckAnswering401409Or422Disconnects() throws Exception {
        // Each pass connects anew, which works only because the previous pass's cancel left no
        // owner record.
        for (int status : new int[]{401, 409, 422}) {
            JSONObject identity = connect("127.0.0.1", "cap-" + status, EXPIRES_AT);
            proveAndPromote(identity);
            // The capability's health status is set after promotion, so proof is unaffected and
            // only the first health check sees it.
            driver.run("system backend attempt cap-" + status + " status " + status);
            driver.run("system advance 181000");
            assertTrue(driver.backend.log.contains("/v1/attempts/health " + status));
            assertEquals("cancelled", state(identity));
            assertFalse(ArtXrayVpnService.tunnelUp.get());
            assertNull(journal.getOwnerRecord());
        }
    }

    @Test
    public void theTunnelStopsAtTheCredentialDeadline() throws Exception {
        // The deadline is truncated to whole seconds, putting it between 119 and 120 s ahead: 100
        // s is before it and 125 s in all is past it.
        JSONObject identity = connect("127.0.0.1", "cap-1", Instant.now().plusSeconds(120).truncatedTo(ChronoUnit.SECONDS).toString());
        proveAndPromote(identity);
        driver.run("system advance 100000");
        assertTrue(ArtXrayVpnService.tunnelUp.get());
        driver.run("system advance 25000");
        assertFalse(ArtXrayVpnService.tunnelUp.get());
        assertEquals("cancelled", state(identity));
        assertNull(journal.getOwnerRecord());
    }

    @Test
    public void cancelLeavesTheAttemptCancelledAndTheRuntimeFree() throws Exception {
        JSONObject identity = connect("127.0.0.1", "cap-1", EXPIRES_AT);
        // resolveAttempt takes only the runId and attemptId.
        driver.run("resolveAttempt " + new JSONArray().put(identity.getString("runId")).put(identity.getString("attemptId")));
        assertEquals("cancelled", state(identity));
        assertNull(journal.getOwnerRecord());
        assertFalse(ArtXrayVpnService.tunnelUp.get());
    }

    @Test
    public void refusals() throws Exception {
        // A wrong egress address fails the proof with a diagnostic.
        JSONObject identity = connect("203.0.113.5", "cap-1", EXPIRES_AT);
        // The expected egress address differs from loopback, so the proof fails with the
        // egress_mismatch diagnostic.
        PromiseImpl proved = send(identity.toString(), false);
        assertEquals("VPN_ATTEMPT_REJECTED ARTVPN_DIAGNOSTIC:egress_mismatch", proved.code + " " + proved.message);
        // A request for another identity, and a promotion with no receipt, are refused.
        assertEquals("VPN_ATTEMPT_REJECTED", send(identity.toString().replace("42", "43"), false).code);
        // Promote is true, but the request is the bare identity with no receipt, and the result
        // must be owner_rejected.
        assertEquals("ARTVPN_DIAGNOSTIC:owner_rejected", send(identity.toString(), true).message);
        // None of the refused requests change the attempt's state.
        assertEquals("native_up", state(identity));
        // While it owns the runtime another attempt is busy, and its own identity with another source is refused.
        identity.remove("generation");
        // Dropping generation and swapping only the attemptId gives a new attempt while the first
        // still owns the runtime.
        JSONObject other = new JSONObject(identity.toString()).put("attemptId", UUID.randomUUID().toString());
        // Another attempt is refused as busy while this one owns the runtime.
        assertEquals("VPN_RUNTIME_BUSY", start(source("127.0.0.1", "cap-1", EXPIRES_AT), other, EXPIRES_AT).code);
        // The same identity with a new source is refused as a restart, and the attempt stays at
        // native_up.
        assertEquals("VPN_START_REFUSED", start(source("127.0.0.1", "cap-1", EXPIRES_AT), identity, EXPIRES_AT).code);
        assertEquals("native_up", state(identity));
    }

    @Test
    public void aVlessMkcpSourceStartsAndIsProved() throws Exception {
        JSONObject identity = connect(mkcp(source("127.0.0.1", "cap-1", EXPIRES_AT), "vless", "uuid"), "cap-1", EXPIRES_AT);
        assertEquals(true, new JSONObject((String) send(identity.toString(), false).value).get("internetValidated"));
    }

    @Test
    public void aTrojanMkcpSourceStartsAndIsProved() throws Exception {
        JSONObject identity = connect(mkcp(source("127.0.0.1", "cap-1", EXPIRES_AT), "trojan", "password"), "cap-1", EXPIRES_AT);
        assertEquals(true, new JSONObject((String) send(identity.toString(), false).value).get("internetValidated"));
    }

    /**
     * Nothing is registered with the backend here: the insecure-TLS source is expected to fail
     * config checks before any network use.
     */
    @Test
    public void anMkcpSourceWithInsecureTlsIsRefused() throws Exception {
        JSONObject identity = new JSONObject().put("version", 1).put("runId", UUID.randomUUID().toString()).put("attemptId", UUID.randomUUID().toString())
                .put("serverAttemptId", SRV).put("sessionId", "42");
        JSONObject insecure = mkcp(source("127.0.0.1", "cap-1", EXPIRES_AT), "vless", "uuid").put("allow_insecure", true);
        // allow_insecure on a TLS mKCP source must give VPN_CONFIG_INVALID.
        assertEquals("VPN_CONFIG_INVALID", start(insecure, identity, EXPIRES_AT).code);
    }
}
