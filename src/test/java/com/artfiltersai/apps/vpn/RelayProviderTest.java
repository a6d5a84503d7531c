/*
 * Runs the relay provider through Mod's calls on a VPN that the Driver starts in setUp, with Wi-Fi
 * unmetered and the battery charging. Each test configures the provider, changes the Wi-Fi,
 * battery or backend pairing state with Driver system commands, moves the VPN clock to fire
 * heartbeats, and reads the status back as "state reason". Results are checked against the
 * backend's heartbeat list, relay events and request log.
 */
package com.artfiltersai.apps.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.start.Driver;

import backend.BackendServer;

import com.facebook.react.bridge.JavaOnlyMap;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The relay provider, configured through Mod on a running VPN, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RelayProviderTest {
    private Application app;
    private Driver driver;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        driver = new Driver(app, new PrintStream(OutputStream.nullOutputStream()));
        backend = driver.backend;
        // A free port is found by binding port 0 and closing the socket, then the legacy VPN's
        // SOCKS inbound is bound to it.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        driver.run("connectVpn [{\"inbounds\":[{\"protocol\":\"socks\",\"listen\":\"127.0.0.1\",\"port\":" + port
                + "}],\"outbounds\":[{\"protocol\":\"freedom\"}]}, null, null, null, [], null]");
        // Unmetered Wi-Fi and a charging battery are the starting conditions, so a configured
        // provider begins eligible.
        driver.run("system wifi unmetered");
        driver.run("system battery charging");
    }

    @After
    public void tearDown() throws Exception {
        driver.run("disconnectVpn []");
    }

    /** Mod's configureRelayProvider, as the JavaScript calls it. */
    private boolean configure() throws Exception {
        // Heartbeats every 5 s with 60 s staleness, a 3000 ms peer connect limit and at most 8
        // candidates; the API base is the backend's TLS port.
        String config = "{api_base_url:'https://localhost:" + backend.tlsPort() + "/api',bearer_token:b,device_id:d,platform:android,"
                + "device_class:phone,app_version:'2.14.0',app_build:214,vpn_session_id:77,server_id:42,consent_version:3,heartbeat_seconds:5,"
                + "stale_seconds:60,p2p_connect_ms:3000,max_candidates:8,stun_urls:['stun:stun.example.org:3478']}";
        return (Boolean) driver.run("configureRelayProvider [" + new JSONObject(config) + "]").value;
    }

    private String status() throws Exception {
        // The status map's state and reason are joined with a space, so a missing reason reads as
        // "null".
        Map<String, Object> status = ((JavaOnlyMap) driver.run("getRelayProviderStatus []").value).values;
        return status.get("state") + " " + status.get("reason");
    }

    @Test
    public void heartbeatGetsAnAssignmentAndHelpsUntilTheWifiIsLost() throws Exception {
        // A config with only the API base URL is refused with false.
        assertEquals(false, driver.run("configureRelayProvider [{\"api_base_url\":\"https://localhost/api\"}]").value);
        // A pair is queued on the backend before configuring, so the first heartbeat returns an
        // assignment and the provider goes straight to helping.
        driver.run("system backend relay-pair pair-1");
        assertTrue(configure());
        assertEquals("helping null", status());
        // Configuring sends exactly one heartbeat at once.
        assertEquals(1, backend.relayHeartbeats.size());
        driver.run("system wifi lost");
        assertEquals("ineligible wifi_lost", status());
        // Losing Wi-Fi also reports the pair as failed by the provider, with the same reason.
        assertTrue(backend.relayEvents.contains("pair-1 provider failed wifi_lost"));
    }

    @Test
    public void aRevokedConsentStopsTheProviderAsRevoked() throws Exception {
        driver.run("system backend relay-pair pair-1");
        assertTrue(configure());
        driver.run("system vpn-consent revoke");
        assertEquals("off consent_revoked", status());
    }

    @Test
    public void aManualWakeIsAcknowledgedOnceForItsToken() throws Exception {
        // A wake takes the new-pair battery floor, charging or not.
        driver.run("system battery 80");
        // With the battery at 80 the provider configures to ready, since no pair is queued.
        assertTrue(configure());
        String wake = backend.issueWake();
        // The first wake with a fresh backend token is accepted.
        assertEquals(true, driver.run("wakeRelayProvider [\"" + wake + "\"]").value);
        assertEquals("ready null", status());
        driver.run("wakeRelayProvider [\"" + wake + "\"]");
        // The replay guard refuses the token the second time: one acknowledgement in all.
        assertEquals(List.of("/api/v3/vpn/relay/manual/wakes/ack 200"), backend.log.stream().filter(line -> line.contains("/wakes/ack")).toList());
    }

    @Test
    public void localEligibilityDecidesEachHeartbeat() throws Exception {
        assertTrue(configure());
        assertEquals("ready null", status());
        driver.run("system wifi metered");
        // Each 5000 ms step is one heartbeat interval, so each change is judged at the next
        // heartbeat.
        driver.vpn.advance(5000);
        assertEquals("ineligible metered_wifi", status());
        driver.run("system wifi unmetered");
        driver.run("system battery 49");
        driver.vpn.advance(5000);
        // The battery floor sits between 49 and 50: 49 reads battery_low and 50 reads ready.
        assertEquals("ineligible battery_low", status());
        driver.run("system battery 50");
        driver.vpn.advance(5000);
        assertEquals("ready null", status());
        driver.run("system wifi lost");
        driver.vpn.advance(5000);
        assertEquals("ineligible wifi_lost", status());
        // A device that is not eligible asks the server nothing: only the two ready heartbeats went out.
        assertEquals(2, backend.relayHeartbeats.size());
    }

    @Test
    public void laterHeartbeatsRenewTheLeaseUntilTheServerEndsThePair() throws Exception {
        driver.run("system backend relay-pair pair-1");
        assertTrue(configure());
        // One second of clock is expected to bring a second heartbeat that renews the lease.
        driver.vpn.advance(1000);
        assertEquals("helping null", status());
        assertEquals(2, backend.relayHeartbeats.size());
        // The renewing heartbeat carries relay_stats.
        assertTrue(backend.relayHeartbeats.get(1).has("relay_stats"));
        // Once the server ends the pair, the next heartbeat reads the assignment as ended.
        backend.endPair("pair-1", "recipient_left");
        driver.vpn.advance(1000);
        assertEquals("ineligible assignment_ended", status());
    }
}
