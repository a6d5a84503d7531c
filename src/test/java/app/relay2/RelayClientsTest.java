/*
 * Runs the provider's RelayClient and the recipient's RelayRecipientClient against a BackendServer
 * that is started before each test and closed after it. setUp creates pair "pair-1" and points
 * both configurations at the backend's URL. The recipient configuration also carries the pair's
 * relay ticket. The tests read the backend's recorded heartbeats and events to check what each
 * client sent.
 */
package app.relay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The provider's and recipient's relay clients against the backend stand-in. */
public class RelayClientsTest {
    private BackendServer backend;
    private RelayProviderConfig provider;
    private RelayRecipientConfig recipient;
    private BackendServer.RelayPair pair;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        pair = backend.createPair("pair-1");
        provider = new RelayProviderConfig(backend.url(), "token", "device-a", "phone", 7, 3, "1.0.0", 10, 1, 10, 60, 8000, 4, List.of(), "en", false);
        recipient = new RelayRecipientConfig(backend.url(), backend.url(), "token", "device-b", "phone", "1.0.0", 10, "home", "pair-1",
                pair.relayTicket, 0, 0, 3, "DE", 8000, 8000, 20000, 1024, 1000, 4, 8192, List.of(), "{}", backend.url());
    }

    @After
    public void tearDown() {
        backend.close();
    }

    /**
     * Only the metered flag varies between tests. The 80 passed here is what the backend records
     * as battery_bucket "80_plus".
     */
    private static RelayProviderEnvironment wifi(boolean metered) {
        return new RelayProviderEnvironment(true, "wifi", metered, false, 80);
    }

    @Test
    public void providerHeartbeatGetsAssignmentAndExchangesDescriptions() throws Exception {
        RelayClient client = new RelayClient();
        RelayHeartbeatResult result = client.heartbeat(provider, new RelayHeartbeatRequest(wifi(false), null, null));
        assertTrue(result.eligible);
        assertEquals("pair-1", result.assignment.pairId);
        assertEquals("80_plus", backend.relayHeartbeats.get(0).getString("battery_bucket"));
        assertEquals("connected", backend.relayHeartbeats.get(0).getString("native_tunnel_state"));

        RelayRecipientClient peer = new RelayRecipientClient();
        // Descriptions from both sides share one numbering: the recipient's offer gets 1 and the
        // provider's answer gets 2. Polling from 0 then returns the other side's message.
        assertEquals(1L, peer.sendDescription(recipient, "recipient-offer"));
        assertEquals(2L, client.sendDescription(provider, "pair-1", result.assignment.relayTicket, "provider-answer"));
        assertEquals("recipient-offer", client.pollMessages(provider, "pair-1", result.assignment.relayTicket, 0, 0).get(0).payload);
        assertEquals("provider-answer", peer.pollMessages(recipient, 0, 0).get(0).payload);
    }

    @Test
    public void recipientGoesConnectingCheckingThenFailedWithReason() {
        RelayRecipientClient client = new RelayRecipientClient();
        // The backend logs each report as pair id, role and event, plus the reason for a failure.
        // The failure also ends the pair with that reason as endReason.
        client.reportEvent(recipient, "p2p_connected");
        client.reportEvent(recipient, "checking");
        assertEquals("checking", client.getPairState(recipient).state);
        client.reportFailure(recipient, "proof_failed");
        RelayRecipientPairStatus ended = client.getPairState(recipient);
        assertEquals("ended", ended.state);
        assertEquals("proof_failed", ended.endReason);
        assertEquals(List.of("pair-1 recipient p2p_connected", "pair-1 recipient checking", "pair-1 recipient failed proof_failed"), backend.relayEvents);
    }

    @Test
    public void refusals() {
        RelayClient client = new RelayClient();
        RelayHeartbeatResult metered = client.heartbeat(provider, new RelayHeartbeatRequest(wifi(true), null, null));
        assertFalse(metered.eligible);
        assertEquals("metered_network", metered.reason);
        // A pair id containing a slash, the failure reason "bored" and the recipient event
        // "connected" are each refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> client.sendDescription(provider, "pair/1", pair.relayTicket, "x"));
        assertThrows(IllegalArgumentException.class, () -> client.reportFailure(provider, "pair-1", "bored"));
        assertThrows(IllegalArgumentException.class, () -> new RelayRecipientClient().reportEvent(recipient, "connected"));
        // An unknown pair id passes the client's checks, so the backend's 404 comes back as a
        // RelayReasonException whose message is "http_404".
        RelayReasonException missing = assertThrows(RelayReasonException.class, () -> client.reportFailure(provider, "nope", "wifi_lost"));
        assertEquals("http_404", missing.getMessage());
        // The canary check, invoked with Proxy.NO_PROXY and 0, throws an IllegalStateException
        // with a fixed message.
        IllegalStateException canary = assertThrows(IllegalStateException.class, () -> new app.journal.MultiFunction(0).invoke(java.net.Proxy.NO_PROXY, 0));
        assertEquals("Relay mux fresh-stream canary failed.", canary.getMessage());
    }
}
