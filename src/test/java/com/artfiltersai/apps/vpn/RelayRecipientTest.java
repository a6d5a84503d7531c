/*
 * Drives the relay-recipient connect path under Robolectric. setUp creates a Driver, registers
 * pair-1 with the provider's description, and brings up Wi-Fi. Each test then connects as
 * recipient and checks three things: the recipient status file, the backend's recorded relay
 * events and pair state, and the Xray status. Time moves by calling system.advance rather than by
 * waiting. tearDown disconnects any running service, closes the backend and clears the static
 * ShadowVpnBuilder.last, so state does not carry into the next test.
 */
package com.artfiltersai.apps.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.journal.XrayVpnControlKt;
import app.start.ShadowVpnBuilder;
import app.start.Driver;
import app.start.VpnSystem;

import backend.BackendServer;

import com.facebook.react.bridge.PromiseImpl;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The relay recipient through Mod and Svc's XRAY_CONNECT_RELAY, against the backend stand-in, which plays the provider. */
@RunWith(RobolectricTestRunner.class)
public class RelayRecipientTest {
    /**
     * Set afresh in setUp for each test; system and backend are taken from driver, so commands run
     * through driver act on the same objects the assertions read.
     */
    private Application app;
    private Driver driver;
    private VpnSystem system;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Driver output goes to a null stream, so the commands it runs print nothing.
        driver = new Driver(app, new PrintStream(OutputStream.nullOutputStream()));
        system = driver.vpn;
        backend = driver.backend;
        backend.createPair("pair-1");
        backend.sendDescription("pair-1", "provider", "{\"role\":\"provider\",\"pair_id\":\"pair-1\",\"candidates\":[\"127.0.0.1\"]}");
        // The only underlying network: an unmetered Wi-Fi with internet, on this machine's address.
        system.wifi(true);
    }

    @After
    public void tearDown() throws Exception {
        // Tests that end with the service already gone (pair ended, Wi-Fi lost) skip the
        // disconnect.
        if (system.service() != null) {
            driver.run("disconnectVpn []");
        }
        backend.close();
        // last is static, so without clearing it one test's builder would still be visible in the
        // next.
        ShadowVpnBuilder.last = null;
    }

    /** A config that meets every rule of TaggedProvider.parseRelayConfig, its API on the stand-in's HTTPS side. */
    private String config(String expectedEgressIp) throws Exception {
        // now sets both the expiry in seconds (now / 1000 + 600, ten minutes) and the deadline in
        // ms (now + 25 000, the same as limits.total_ms).
        long now = System.currentTimeMillis();
        // Every proof URL shares this host on the backend's TLS port.
        String proof = "https://proof.test:" + backend.tlsPort();
        // JSONObject's lenient parser accepts the unquoted keys and values; expected_egress_ips
        // holds only the one address passed in, which decides whether the proof passes.
        JSONObject validation = new JSONObject("{enabled:true,https_enabled:true,dns_enabled:true,payload_enabled:true,payload_required:true,"
                + "auth_mode:relay_bearer_device_capability_headers,payload_bytes:1048576,payload_timeout_ms:5000,max_total_ms:8000}")
                .put("expected_egress_ips", new JSONArray().put(expectedEgressIp)).put("egress_url", proof + "/proof/egress")
                .put("https_url", proof + "/proof/https").put("dns_url", proof + "/proof/dns-query?name=example.com&type=A")
                .put("payload_url", proof + "/api/v3/vpn/relay/pairs/pair-1/payload-canary");
        JSONObject vpn = new JSONObject("{protocol:vless,host:'127.0.0.1',port:0,uuid:u,public_key:k,short_id:s,sni:'www.example.org',"
                + "relay_transport:{protocol:'artvpn-relay/1',pair_id:'pair-1',dial_host:'127.0.0.1',dial_port_source:native_loopback}}")
                .put("connectivity_validation", validation);
        // relay_ticket is read from the backend's own pair-1 record, so it matches what the
        // backend issued.
        return new JSONObject("{protocol:'artvpn-relay/1',role:recipient,bearer_token:b,device_id:d,platform:android,device_class:phone,"
                + "app_version:'2.14.0',app_build:214,entrypoint:automatic_relay,pair_id:'pair-1',limits:{p2p_connect_ms:5000,proof_ms:10000,"
                + "total_ms:25000,bytes_per_second:1000},actual_server:{id:42,country_code:DE},signal:{poll_ms:500,max_candidates:8,max_message_bytes:4096},"
                + "stun_urls:[]}").put("api_base_url", "https://127.0.0.1:" + backend.tlsPort() + "/api").put("proof_api_base_url", proof + "/api")
                .put("relay_ticket", backend.pair("pair-1").relayTicket).put("expires_at_epoch_seconds", now / 1000 + 600)
                .put("deadline_epoch_ms", now + 25_000).put("vpn_config", vpn).toString();
    }

    /** Mod's connectRelayRecipient, as the JavaScript calls it. */
    private PromiseImpl connect(String config) throws Exception {
        // JSONObject.quote turns the config into a JSON string literal for the first argument;
        // then come the tunnel name, an empty allowed-apps list and null. The returned promise
        // carries the code the refusal test reads.
        return driver.run("connectRelayRecipient [" + JSONObject.quote(config) + ", \"Relay\", [], null]");
    }

    private JSONObject status() throws Exception {
        // Gives null when no status has been written, as after a refused config.
        return XrayVpnControlKt.readJsonStatus(app, "art_vpn_relay_recipient_status.json");
    }

    @Test
    public void connectsThroughThePeerUntilTheServerEndsThePair() throws Exception {
        connect(config("127.0.0.1"));
        assertEquals("connected", status().getString("state"));
        // The events must arrive in exactly this order: p2p_connected, checking, proof.
        assertEquals(List.of("pair-1 recipient p2p_connected", "pair-1 recipient checking", "pair-1 recipient proof"), backend.relayEvents);
        assertTrue(XrayVpnControlKt.readXrayStatus(app).running);
        assertEquals("connected", backend.pair("pair-1").state);
        // A new underlying network restarts the core on the tunnel's config; the tunnel stays up.
        Object core = ArtXrayVpnService.coreController;
        // core holds the old controller, so the test can show that a new one replaced it once the
        // settle delay has passed.
        system.networkAvailable();
        system.advance(ArtXrayVpnService.NETWORK_SETTLE_MS);
        assertNotEquals(core, ArtXrayVpnService.coreController);
        assertTrue(XrayVpnControlKt.readXrayStatus(app).running);
        // The poll reads the pair every 5 s; the server's end reason stops the VPN.
        system.advance(5_000);
        assertEquals("connected", status().getString("state"));
        backend.endPair("pair-1", "heartbeat_stale");
        // The first 5 s poll still sees connected; after endPair the next poll reads
        // heartbeat_stale as the reason and stops the VPN.
        system.advance(5_000);
        assertEquals("failed", status().getString("state"));
        assertEquals("heartbeat_stale", status().getString("reason"));
        // A null service means it stopped, so tearDown skips its disconnect.
        assertNull(system.service());
    }

    @Test
    public void refusalsAndFailuresAreReported() throws Exception {
        // A config that does not parse is refused before the service is asked.
        assertEquals("VPN_START_REFUSED", connect("{}").code);
        // A config of "{}" has none of the fields parsing needs, so it is refused with
        // VPN_START_REFUSED and no status file is written.
        assertNull(status());
        // A proof whose egress is not the expected one fails the pair as proof_failed, reported to the server.
        connect(config("203.0.113.7"));
        assertEquals("failed", status().getString("state"));
        assertEquals("proof_failed", status().getString("reason"));
        assertTrue(backend.relayEvents.contains("pair-1 recipient failed proof_failed"));
    }

    @Test
    public void aRelayRequestWhileATunnelIsUpFailsAloneAndLeavesTheTunnel() throws Exception {
        // Consent is held so that connectVpn can start a plain tunnel.
        driver.run("system vpn-consent held");
        // A socks inbound with a freedom outbound brings up an ordinary tunnel, not a relay.
        driver.run("connectVpn [{\"inbounds\":[{\"protocol\":\"socks\",\"listen\":\"127.0.0.1\",\"port\":10812}],\"outbounds\":[{\"protocol\":\"freedom\"}]}, null, null, null, [], null]");
        // Mod refuses while the VPN runs, so the request is the one that reaches the service as the tunnel comes up.
        app.startService(new Intent(app, ArtXrayVpnService.class).setAction("com.artfiltersai.apps.vpn.XRAY_CONNECT_RELAY")
                .putExtra("relay_recipient_config_json", config("127.0.0.1")).putExtra("relay_tunnel_name", "Relay").putExtra("allowed_applications_json", "[]"));
        // deliver runs the queued relay start against the service while the tunnel is up.
        system.deliver();
        assertEquals("failed", status().getString("state"));
        // The relay fails alone as p2p_failed, while both the Xray running flag and tunnelUp stay
        // true.
        assertEquals("p2p_failed", status().getString("reason"));
        assertTrue(XrayVpnControlKt.readXrayStatus(app).running);
        assertTrue(ArtXrayVpnService.tunnelUp.get());
    }

    @Test
    public void losingTheWifiStopsTheTunnelAsLostWithTheNetwork() throws Exception {
        connect(config("127.0.0.1"));
        // Wi-Fi was the only network, so losing it sets the recipient reason to wifi_lost, the
        // Xray error to relay_wifi_lost, and stops the service.
        system.wifiLost();
        assertEquals("wifi_lost", status().getString("reason"));
        assertEquals("relay_wifi_lost", XrayVpnControlKt.readXrayStatus(app).error);
        assertNull(system.service());
    }
}
