/*
 * Builds a relay VLESS connect payload from a JSON config, starts the native core on it and runs
 * the traffic proof against a local TLS backend. setUp starts the backend, points resolution at
 * loopback through a system property and creates pair "pair-1"; tearDown stops the last core and
 * closes the backend. prove builds the payload, checks the relay port, starts the core loop and
 * proves traffic. Tests cover a passing proof, failures at the egress and payload stages, and
 * rejection of a pair id that differs from the config's.
 */
package app.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.artfiltersai.apps.vpn.runtimebinding.androidruntime.Androidruntime;
import com.artfiltersai.apps.vpn.runtimebinding.androidruntime.CoreCallbackHandler;
import com.artfiltersai.apps.vpn.runtimebinding.androidruntime.CoreController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The relay recipient's tunnel payload and traffic proof, through Core's socks inbound to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RelayProofTest {
    private BackendServer backend;
    private CoreController core;
    private String proof;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        backend.startTls();
        // Sets the androidruntime.resolve property to loopback; the proof.test host name relies on
        // it to reach the local backend.
        System.setProperty("androidruntime.resolve", "127.0.0.1");
        backend.createPair("pair-1");
        proof = "https://proof.test:" + backend.tlsPort();
    }

    @After
    public void tearDown() {
        // core stays null when a test fails before prove starts it.
        if (core != null) {
            core.stopLoop();
        }
        backend.close();
    }

    private String vpnConfig(String expectedIp) throws Exception {
        // The proof requires egress, HTTPS, DNS and a 1 048 576-byte payload, allowing 5000 ms for
        // the payload and 8000 ms overall; the expected egress list holds only the argument.
        JSONObject validation = new JSONObject("{enabled:true,https_enabled:true,dns_enabled:true,payload_enabled:true,payload_required:true,"
                + "payload_bytes:1048576,payload_timeout_ms:5000,max_total_ms:8000}").put("expected_egress_ips", new JSONArray().put(expectedIp))
                .put("egress_url", proof + "/proof/egress").put("https_url", proof + "/proof/https").put("dns_url", proof + "/proof/dns-query?name=example.com&type=A")
                .put("payload_url", proof + "/api/v3/vpn/relay/pairs/pair-1/payload-canary");
        // Port 0 is a placeholder: the relay transport takes its dial port from the native
        // loopback, and buildPayload sets the outbound port to 40000.
        return new JSONObject("{protocol:vless,host:'127.0.0.1',port:0,uuid:u,public_key:k,short_id:s,sni:'www.example.org',"
                + "relay_transport:{protocol:'artvpn-relay/1',pair_id:'pair-1',dial_host:'127.0.0.1',dial_port_source:native_loopback}}")
                .put("connectivity_validation", validation).toString();
    }

    private DiagnosticConnectivityResult prove(String expectedIp, RelayProofAuth auth) throws Exception {
        ConnectPayload payload = VpnConfigBuilder.buildPayload(vpnConfig(expectedIp), "relay", 40000, "pair-1", auth, 6000);
        // Confirms that the first outbound's first vnext entry now carries port 40000.
        assertEquals(40000, new JSONObject(payload.configJson).getJSONArray("outbounds").getJSONObject(0)
                .getJSONObject("settings").getJSONArray("vnext").getJSONObject(0).getInt("port"));
        // The callbacks ignore status and return 0.
        core = Androidruntime.newCoreController(new CoreCallbackHandler() {
            public long startup() { return 0; }
            public long shutdown() { return 0; }
            public long onEmitStatus(long code, String message) { return 0; }
        });
        // The core loop must be running before proveTraffic sends traffic through it.
        core.startLoop(payload.configJson, 0);
        return VpnConfigBuilder.proveTraffic(payload, null);
    }

    private RelayProofAuth auth() {
        return new RelayProofAuth(proof + "/api", "token", "device-b", "phone", "pair-1", "1.0.0", 10);
    }

    @Test
    public void proofPassesThroughTheTunnel() throws Exception {
        // Traffic exits on the local machine, so the observed egress IP is loopback.
        DiagnosticConnectivityResult result = prove("127.0.0.1", auth());
        assertTrue(result.errorMessage, result.success);
        assertEquals("127.0.0.1", result.egressIp);
        assertTrue(result.httpsOk && result.dnsOk && result.payloadOk);
        // Equals payload_bytes in the config, so the whole canary arrived.
        assertEquals(1048576, result.payloadBytes);
    }

    @Test
    public void proofFailsAtTheFirstBrokenStep() throws Exception {
        // An expected egress other than loopback fails the first step, so the stage is "egress".
        DiagnosticConnectivityResult wrongEgress = prove("203.0.113.7", auth());
        assertFalse(wrongEgress.success);
        assertEquals("egress", wrongEgress.failureStage);
        assertEquals("egress_mismatch", wrongEgress.errorCode);
        // Stops this core before prove replaces the field, because tearDown stops only the last
        // one.
        core.stopLoop();
        // The payload canary answers only the pair's recipient with its headers.
        DiagnosticConnectivityResult noAuth = prove("127.0.0.1", null);
        assertEquals("payload", noAuth.failureStage);
        assertEquals("http_error", noAuth.errorCode);
        // "pair-2" differs from the config's relay pair_id "pair-1", so buildPayload throws before
        // any core starts.
        assertThrows(IllegalArgumentException.class,
                () -> VpnConfigBuilder.buildPayload(vpnConfig("127.0.0.1"), "relay", 40000, "pair-2", auth(), 6000));
    }
}
