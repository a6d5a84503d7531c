/*
 * Drives the VPN service end to end under Robolectric: each test sends the connect or disconnect
 * intents that XrayVpnControlKt builds, then lets VpnSystem deliver them and run its clock.
 * Assertions are made through the status file, the static core controller, the VPN builder shadow
 * and the local BackendServer log. A test needs its connect delivered before it inspects
 * system.service(), because the service and its fields exist only after delivery. Every test gets
 * a new backend, and tearDown disconnects any running service before closing it.
 */
package com.artfiltersai.apps.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import app.journal.GuardedExecutor;
import app.journal.NetworkStrategy;
import app.journal.RunKey;
import app.journal.SessionHealth;
import app.journal.TunnelController;
import app.journal.VpnTraceContext;
import app.journal.XrayVpnControlKt;
import app.start.ShadowVpnBuilder;
import app.start.VpnSystem;

import backend.BackendServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The service's jobs, started with the intents that XrayVpnControl.kt sends. */
@RunWith(RobolectricTestRunner.class)
public class ArtXrayVpnServiceTest {
    /**
     * VpnSystem stands between the tests and the service: deliver() runs queued intents, and
     * advance() and settle() move the clock and the network callbacks.
     */
    private Application app;
    private VpnSystem system;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        system = new VpnSystem(app);
        // A new backend per test gives each test an empty request log and its own port.
        backend = BackendServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // The disconnect is sent only when a service exists, since tests such as the refused
        // legacy start end with no service.
        if (system.service() != null) {
            XrayVpnControlKt.disconnectVpn(app);
            system.deliver();
        }
        backend.close();
        // last is a static on the shadow, so it is cleared here so one test's tunnel builder is
        // not seen by the next.
        ShadowVpnBuilder.last = null;
    }

    /**
     * Builds the smallest core config the service accepts: one SOCKS inbound on loopback at the
     * given port and a freedom outbound.
     */
    private static String config(int socksPort) {
        return "{\"inbounds\":[{\"protocol\":\"socks\",\"listen\":\"127.0.0.1\",\"port\":" + socksPort
                + "}],\"outbounds\":[{\"protocol\":\"freedom\"}]}";
    }

    /**
     * Binds port 0 so the OS picks an unused port, then closes the socket before returning so the
     * core can bind that port itself.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Legacy connect with a default NetworkStrategy, no extra entries and no trace context;
     * returns the SOCKS port so callers can send traffic through the core.
     */
    private int connect(Long expiresAt, SessionHealth health) throws Exception {
        int port = freePort();
        XrayVpnControlKt.connectVpn(app, config(port), expiresAt, health, new NetworkStrategy(), List.of(), null);
        system.deliver();
        return port;
    }

    /**
     * The health URL points at this test's backend, so setSessionStatus and setSessionDelay on
     * session id sessionId shape the replies the service sees.
     */
    private SessionHealth health(long sessionId, long intervalMs, long graceMs) {
        return new SessionHealth(backend.url() + "/v1/sessions/health", sessionId, "device-1", "token-1", intervalMs, graceMs);
    }

    @Test
    public void legacyConnectBringsUpTheTunnelAndCoreWithTrafficThroughItsSocksInbound() throws Exception {
        int port = connect(null, null);
        assertTrue(XrayVpnControlKt.readXrayStatus(app).running);
        assertTrue(XrayVpnControlKt.isVpnRunning(app));
        assertTrue(XrayVpnControlKt.hasVpnNetwork(app));
        assertTrue(ArtXrayVpnService.coreController.getIsRunning());
        // The tunnel's disallowed list must hold only the app's own package, keeping the app's
        // traffic out of its own tunnel.
        assertEquals(List.of(app.getPackageName()), ShadowVpnBuilder.last.disallowed);
        // SOCKS5 CONNECT through Core's inbound reaches the backend stand-in.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            OutputStream out = socket.getOutputStream();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // The backend port is the text after the last colon of its URL.
            int backendPort = Integer.parseInt(backend.url().substring(backend.url().lastIndexOf(':') + 1));
            // A SOCKS5 greeting (version 5, one method, no auth) followed at once by a CONNECT
            // (version 5, command 1, reserved 0, IPv4 type 1) to loopback with the port split into
            // high and low bytes.
            out.write(new byte[]{5, 1, 0, 5, 1, 0, 1, 127, 0, 0, 1, (byte) (backendPort >> 8), (byte) backendPort});
            out.write("GET /v1/sessions/health HTTP/1.0\r\n\r\n".getBytes());
            // The reply is 2 bytes of method choice plus a 10-byte CONNECT reply for an IPv4 bind
            // address, 12 in all; index 3 is the CONNECT reply's status, where 0 means the
            // connection was made.
            byte[] greeting = new byte[12];
            in.readFully(greeting);
            assertEquals(0, greeting[3]);
            // The request names the health path with no session fields, and the test expects a 400
            // from the backend, which shows the bytes crossed the tunnel to it.
            assertTrue(new String(in.readAllBytes()).startsWith("HTTP/1.1 400"));
        }
    }

    @Test
    public void disconnectStopsTheCoreAndWritesTheStatusFile() throws Exception {
        connect(null, null);
        XrayVpnControlKt.disconnectVpn(app);
        system.deliver();
        assertFalse(XrayVpnControlKt.readXrayStatus(app).running);
        assertNull(XrayVpnControlKt.readXrayStatus(app).error);
        // A disconnect is expected to null the static controller as well as stop the core.
        assertNull(ArtXrayVpnService.coreController);
        assertFalse(XrayVpnControlKt.hasVpnNetwork(app));
        assertNull(system.service());
    }

    @Test
    public void aCommandForARetiredLifetimeIsDropped() throws Exception {
        connect(null, null);
        GuardedExecutor retired = system.service().lifetime;
        // Running the retired lifetime's pending work before the disconnect arrives is what makes
        // that disconnect land on a lifetime that no longer owns the runtime.
        retired.drainPending();
        XrayVpnControlKt.disconnectVpn(app);
        system.deliver();
        // The dropped disconnect leaves the status file reading running.
        assertTrue(XrayVpnControlKt.readXrayStatus(app).running);
        // Once its runtime lock is let go, the next lifetime takes the disconnect.
        retired.handle.close();
    }

    @Test
    public void aPowerSaveChangeIsTracedWithTheFourDeviceFlags() throws Exception {
        String traceId = UUID.randomUUID().toString();
        XrayVpnControlKt.connectVpn(app, config(freePort()), null, null, new NetworkStrategy(), List.of(), new VpnTraceContext("owner-1", traceId, 7));
        system.deliver();
        // Power save is switched on in the shadow before the broadcast so the service reads the
        // new state when it handles the change.
        shadowOf(app.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        app.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        system.settle();
        TunnelController traces = system.service().trace.controller;
        // Waits up to 5 s for an empty task queued on the trace executor behind the event write,
        // so the journal file holds the event before it is read.
        traces.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        JSONObject data = null;
        // Every .jsonl file in the journal directory is scanned, and the last event with this
        // trace id and the power_state_changed name wins.
        for (File file : traces.getJournal().dir.listFiles((d, name) -> name.endsWith(".jsonl"))) {
            for (String line : Files.readAllLines(file.toPath())) {
                JSONObject event = new JSONObject(line);
                if (event.getString("trace_id").equals(traceId) && event.getString("event").equals("power_state_changed")) {
                    data = event.getJSONObject("data");
                }
            }
        }
        assertEquals(true, data.get("power_save"));
        // The other three flags are expected to read screen interactive, keyguard unlocked and not
        // idle.
        assertEquals(List.of(true, false, false), List.of(data.get("screen_interactive"), data.get("keyguard_locked"), data.get("idle_mode")));
    }

    @Test
    public void statusIsReadFromTheFilesAndAStaleFileWithoutTheServiceReadsStopped() throws Exception {
        assertFalse(XrayVpnControlKt.readXrayStatus(app).running);
        // Writing a running status with no error by hand shows readXrayStatus goes by the file
        // alone, while isVpnRunning also needs a live service and so reads false.
        XrayVpnControlKt.writeXrayStatus(app, null, true);
        assertTrue(XrayVpnControlKt.readXrayStatus(app).running);
        assertFalse(XrayVpnControlKt.isVpnRunning(app));
        assertEquals("off", XrayVpnControlKt.getRelayProviderStatus(app).state);
        assertEquals("idle", XrayVpnControlKt.getRelayRecipientStatus(app).state);
    }

    @Test
    public void aNewNetworkReconnectsTheCoreAndALostOneKeepsTheTunnel() throws Exception {
        connect(null, null);
        Object before = ArtXrayVpnService.coreController;
        // The network handed back by networkAvailable is at once reported lost, so both callbacks
        // fire before the settle delay ends.
        system.networkLost(system.networkAvailable());
        system.advance(ArtXrayVpnService.NETWORK_SETTLE_MS);
        // A reconnect is shown by a new controller instance replacing the one captured before.
        assertNotEquals(before, ArtXrayVpnService.coreController);
        assertTrue(ArtXrayVpnService.coreController.getIsRunning());
        assertTrue(XrayVpnControlKt.readXrayStatus(app).running);
    }

    @Test
    public void networkReconnectsAreLimitedToThreeInFiveMinutesThenCoolDown() throws Exception {
        connect(null, null);
        ArtXrayVpnService service = system.service();
        // Four new networks in a row: the first three are expected to reconnect and the fourth to
        // start the cooldown.
        for (int i = 0; i < 4; i++) {
            system.networkAvailable();
            system.advance(ArtXrayVpnService.NETWORK_SETTLE_MS);
            // Asserts only that the service is still present; the status error is used as the
            // failure message.
            assertNotNull(XrayVpnControlKt.readXrayStatus(app).error, system.service());
        }
        // reconnectTimestamps.c is expected to stay at 3 after four network changes.
        assertEquals(3, service.reconnectTimestamps.c);
        // The cooldown end must lie more than 50 s beyond the current time.
        assertTrue(service.reconnectCooldownUntil > System.currentTimeMillis() + 50_000L);
        Object core = ArtXrayVpnService.coreController;
        system.networkAvailable();
        system.advance(ArtXrayVpnService.NETWORK_SETTLE_MS);
        // During the cooldown a fifth network leaves the same controller in place, and the tunnel
        // stays running.
        assertEquals(core, ArtXrayVpnService.coreController);
        assertTrue(XrayVpnControlKt.readXrayStatus(app).running);
    }

    @Test
    public void atTheDeadlineTheTunnelStopsAndTheExpiryNoticeShows() throws Exception {
        // The deadline is 60 s from now, so advancing the clock by exactly 60 000 ms reaches it.
        connect(System.currentTimeMillis() + 60_000L, null);
        assertTrue(XrayVpnControlKt.readXrayStatus(app).running);
        system.advance(60_000L);
        assertFalse(XrayVpnControlKt.readXrayStatus(app).running);
        assertEquals("VPN session expired.", XrayVpnControlKt.readXrayStatus(app).error);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean shown = false;
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            // The expiry notice is matched by its title among every notification posted.
            shown |= "VPN session expired".equals(notification.extras.getString(Notification.EXTRA_TITLE));
        }
        assertTrue(shown);
    }

    @Test
    public void sessionHealthKeepsOn2xxRetriesATimeoutAndStopsOn404WithItsReason() throws Exception {
        // Health runs for session 7 every 1000 ms with a 60 s grace; the first check happens
        // during connect, which is why a 200 is logged before the clock moves.
        connect(null, health(7L, 1000L, 60_000L));
        assertTrue(backend.log.contains("/v1/sessions/health 200"));
        assertTrue(XrayVpnControlKt.readXrayStatus(app).running);
        // A 2500 ms reply delay on session 7 makes the next check answer too late.
        backend.setSessionDelay(7L, 2500L);
        system.advance(1000L);
        backend.setSessionDelay(7L, 0L);
        // The delay is removed and the status set to 404 before the next tick, so the retry after
        // the late reply gets the 404.
        backend.setSessionStatus(7L, 404);
        system.advance(1000L);
        // Three requests: the kept one, the one answered too late (retried), and the 404.
        for (int i = 0; i < 50 && backend.log.size() < 3; i++) {
            // The backend answers on its own threads, so this waits up to 50 × 100 ms = 5 s for
            // the third log entry.
            Thread.sleep(100);
        }
        assertEquals(backend.log.toString(), 3, backend.log.size());
        assertEquals("/v1/sessions/health 200", backend.log.get(0));
        assertFalse(XrayVpnControlKt.readXrayStatus(app).running);
        assertEquals("session_health_http_404", XrayVpnControlKt.readXrayStatus(app).error);
    }

    @Test
    public void legacyStartsAreRefusedWhileAnAttemptOwnsTheRuntimeOrWhenTheCoreCannotStart() throws Exception {
        RunKey key = new RunKey(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        // Reserving an attempt in the attempt store makes it own the runtime, so the legacy
        // connect below must throw at once instead of queueing an intent.
        XrayVpnControlKt.getAttemptStore(app).reserveAttempt(key, "0".repeat(64), 30_000L, false, Long.MAX_VALUE);
        assertThrows(IllegalStateException.class, () -> XrayVpnControlKt.connectVpn(app, config(freePort()), null, null, new NetworkStrategy(), List.of(), null));
        // The reservation is released so the second half of the test can start a legacy
        // connection.
        XrayVpnControlKt.getAttemptStore(app).release(key);

        // The core panics at start: the error names the code of what it wrote to its stderr, which is ours again.
        Path stderr = Files.readSymbolicLink(Paths.get("/proc/self/fd/2"));
        // This config has an outbound but no SOCKS inbound, which the core refuses at start.
        XrayVpnControlKt.connectVpn(app, "{\"outbounds\":[{\"protocol\":\"freedom\"}]}", null, null, new NetworkStrategy(), List.of(), null);
        system.deliver();
        assertFalse(XrayVpnControlKt.readXrayStatus(app).running);
        assertEquals("go_startup_panic: config has no socks inbound on 127.0.0.1", XrayVpnControlKt.readXrayStatus(app).error);
        // Linux /proc shows where fd 2 points; reading it before and after checks the process
        // stderr is put back after the core's startup output is captured.
        assertEquals(stderr, Files.readSymbolicLink(Paths.get("/proc/self/fd/2")));
        // The temporary stderr capture file must be gone after the failed start.
        assertFalse(new File(app.getNoBackupFilesDir(), "go-startup-stderr.tmp").exists());
        JSONObject diagnostic = new JSONObject(new String(Files.readAllBytes(new File(app.getNoBackupFilesDir(), "legacy-start-diagnostic.json").toPath())));
        assertEquals("core_start", diagnostic.getString("phase"));
        assertEquals("invalid", diagnostic.getString("failure"));
        assertNull(system.service());
    }
}
