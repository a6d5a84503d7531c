/*
 * Calls ArtVpnNativeModule through Driver text commands under Robolectric, checking promise
 * values, codes and the files the module writes. State outlives a single call: the attempt store
 * reached through XrayVpnControlKt, the status and trace files under the application's
 * directories, and the static ReferrerClientHandle.details. tearDown clears the referrer details
 * and disconnects any running service so the next test starts without them. Several tests settle
 * promises only after a later "system" command grants consent or advances the clock.
 */
package com.artfiltersai.apps.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.install.ReferrerClientHandle;
import app.journal.RunKey;
import app.journal.XrayVpnControlKt;
import app.start.Driver;

import android.os.Bundle;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactHost;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mod's jobs, called as the start's driver calls them. */
@RunWith(RobolectricTestRunner.class)
public class ArtVpnNativeModuleTest {
    /**
     * The trace context passed to connect, prepare and recordTraceEvent. Its owner_key "owner-1"
     * is the owner that a recorded envelope must name.
     */
    private static final String TRACE = "{\"owner_key\":\"owner-1\",\"trace_id\":\"0f8e2a64-3b1c-4d5e-9f70-1a2b3c4d5e6f\",\"platform\":\"android\",\"app_build\":42}";
    private Driver driver;

    @Before
    public void boot() {
        driver = new Driver(RuntimeEnvironment.getApplication(), new PrintStream(OutputStream.nullOutputStream()));
    }

    @After
    public void tearDown() throws Exception {
        // A static handle, reset so the next test's first referrer read finds no details.
        ReferrerClientHandle.details = null;
        // Disconnect only when a service exists, since the legacy connect test may already have
        // stopped it.
        if (driver.vpn.service() != null) {
            driver.run("disconnectVpn []");
        }
    }

    private Map<String, Object> value(String line) throws Exception {
        return ((JavaOnlyMap) driver.run(line).value).values;
    }

    private String reserveAttempt() {
        RunKey key = new RunKey(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        // Reserves a fresh run and attempt in the application's attempt store. The method returns
        // the pair as the JSON arguments for a driver command.
        XrayVpnControlKt.getAttemptStore(RuntimeEnvironment.getApplication()).reserveAttempt(key, "ab".repeat(32), 60000, false, Long.MAX_VALUE);
        return "[\"" + key.runId + "\", \"" + key.attemptId + "\"]";
    }

    @Test
    public void legacyConnectRunsUntilDisconnected() throws Exception {
        int port;
        // Binding to port 0 picks a free local port, which the SOCKS inbound of the config then
        // listens on after the socket closes.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String config = "{\"inbounds\":[{\"protocol\":\"socks\",\"listen\":\"127.0.0.1\",\"port\":" + port + "}],\"outbounds\":[{\"protocol\":\"freedom\"}]}";
        // Arguments are the config, three nulls, an empty list, and the trace context. The first
        // answer reports STARTING, and the running checks that follow all read true.
        assertEquals("STARTING", value("connectVpn [" + config + ", null, null, null, [], " + TRACE + "]").get("status"));
        assertEquals(true, driver.run("isVpnRunning []").value);
        assertEquals(true, value("readXrayStatus []").get("running"));
        assertEquals(true, driver.run("hasVpnNetwork []").value);
        assertEquals(true, driver.run("isServiceRunning []").value);
        assertEquals(false, value("disconnectVpn []").get("running"));
        assertEquals(false, driver.run("isVpnRunning []").value);
        assertEquals(false, driver.run("hasVpnNetwork []").value);
    }

    @Test
    public void statusReadsAnswerFromTheStatusFiles() throws Exception {
        XrayVpnControlKt.writeXrayStatus(RuntimeEnvironment.getApplication(), "Core failed.", false);
        // A negative byte count is stored here to check how it is read back.
        XrayVpnControlKt.writeRelayStatus(RuntimeEnvironment.getApplication(), "art_vpn_relay_provider_status.json",
                new JSONObject().put("state", "helping").put("uplink_bytes", 5).put("downlink_bytes", -3));
        Map<String, Object> status = value("readXrayStatus []");
        assertEquals(false, status.get("running"));
        assertEquals("Core failed.", status.get("error"));
        Map<String, Object> provider = value("getRelayProviderStatus []");
        assertEquals("helping", provider.get("state"));
        // The negative downlink count reads back as 0.0, a double.
        assertEquals(0.0, provider.get("downlink_bytes"));
        // With no recipient status written, the state reads "idle".
        assertEquals("idle", value("getRelayRecipientStatus []").get("state"));
        assertEquals(false, driver.run("isServiceRunning []").value);
    }

    @Test
    public void refusedStartsReject() throws Exception {
        assertEquals("VPN_CONFIG_INVALID", driver.run("connectVpn [\"not a config\", null, null, null, [], null]").code);
        String badHealth = "{\"url\":\"ftp://x\",\"session_id\":1,\"device_id\":\"d\",\"token\":\"t\",\"interval_ms\":1,\"failure_grace_ms\":0}";
        // A health section with an ftp URL makes an otherwise empty config refused with the same
        // code as unparseable text.
        assertEquals("VPN_CONFIG_INVALID", driver.run("connectVpn [{}, null, " + badHealth + ", null, [], null]").code);
        reserveAttempt();
        // While an attempt is reserved, a legacy connect is refused as busy rather than started.
        assertEquals("VPN_RUNTIME_BUSY", driver.run("connectVpn [{}, null, null, null, [], null]").code);
        assertEquals("VPN_START_REFUSED", driver.run("connectRelayRecipient [{}, \"relay\", [], null]").code);
        // None of the refused starts left a service behind.
        assertEquals(null, driver.vpn.service());
    }

    @Test
    public void resolveAttemptSettlesItWithNoServiceRunning() throws Exception {
        // Resolving a reserved attempt while no service runs marks it cancelled with nativeStopped
        // true and clears the owner record.
        Map<String, Object> record = value("resolveAttempt " + reserveAttempt());
        assertEquals("cancelled", record.get("state"));
        assertEquals(true, record.get("nativeStopped"));
        assertEquals(null, XrayVpnControlKt.getAttemptStore(RuntimeEnvironment.getApplication()).getOwnerRecord());
    }

    @Test
    public void attemptRequestTimesOutOnce() throws Exception {
        List<String> settled = new ArrayList<>();
        Promise promise = new Promise() {
            public void resolve(Object value) {
                settled.add("resolved");
            }

            public void reject(String code, String message) {
                settled.add(code);
            }
        };
        String request = "{\"version\":1,\"runId\":\"" + UUID.randomUUID() + "\",\"attemptId\":\"" + UUID.randomUUID() + "\"}";
        ArtVpnNativeModule module = (ArtVpnNativeModule) driver.module;
        // The request is handed to the module's worker. Waiting on an empty task submitted to the
        // same worker lets that work run before the clock moves.
        module.sendAttemptRequest(request, false, promise);
        module.worker.submit(() -> { }).get();
        // The timeout fires before the service has the request; its refusal comes after.
        driver.run("system advance 60000");
        // Only the timeout settles the promise, so the refusal that comes later adds nothing to
        // the list.
        assertEquals(List.of("VPN_ATTEMPT_TIMEOUT"), settled);
    }

    @Test
    public void installReferrerIsReadOnceAndCached() throws Exception {
        // With no details available the answer is "unavailable", and that answer is not kept: the
        // next call reads the details set below.
        assertEquals("unavailable", value("getInstallReferrer []").get("status"));
        Bundle details = new Bundle();
        // The referrer is 5021 characters long, and the answer cuts it to 4096.
        details.putString("install_referrer", "utm_source=test&" + "x".repeat(5000));
        details.putLong("install_begin_timestamp_seconds", 1700000000L);
        ReferrerClientHandle.details = details;
        Map<String, Object> answer = value("getInstallReferrer []");
        assertEquals("success", answer.get("status"));
        assertEquals("sideload", ((JavaOnlyMap) answer.get("installSource")).values.get("normalizedSource"));
        Map<String, Object> referrer = ((JavaOnlyMap) answer.get("referrer")).values;
        assertEquals(4096, ((String) referrer.get("installReferrer")).length());
        // The timestamp in seconds comes back as a double.
        assertEquals(1.7e9, referrer.get("installBeginTimestampSeconds"));
        ReferrerClientHandle.details = null;
        // The details are cleared, yet the answer is still "success", so the first successful read
        // is cached.
        assertEquals("success", value("getInstallReferrer []").get("status"));
    }

    @Test
    public void theHostCreatesMod() {
        ReactHost host = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactHost();
        // The driver's module is the very instance that the React host's current context returns.
        assertSame(driver.module, host.getCurrentReactContext().getNativeModule(ArtVpnNativeModule.class));
        assertEquals("ArtVpnNative", driver.module.getName());
    }

    @Test
    public void grantedPermissionResolvesPrepared() throws Exception {
        // The prepare promise stays pending until the consent dialog is answered.
        PromiseImpl promise = driver.run("prepare [" + TRACE + "]");
        assertFalse(promise.isSettled());
        driver.run("system vpn-consent grant");
        assertEquals("PREPARED", ((JavaOnlyMap) promise.value).values.get("status"));
    }

    @Test
    public void deniedPermissionRejects() throws Exception {
        PromiseImpl promise = driver.run("prepare [null]");
        driver.run("system vpn-consent deny");
        assertTrue(promise.isSettled() && !promise.resolved);
        assertEquals("VPN_PERMISSION_DENIED", promise.code);
    }

    @Test
    public void traceEnvelopeIsWrittenUnderItsOwnerOnlyAndAnObservedOneTakesNoHostSequence() throws Exception {
        // The first %s is the owner key and the second either adds an observed block or nothing.
        // The text completes the argument array that begins with TRACE.
        String envelope = ", {\"owner_key\":\"%s\",\"trace_id\":\"0f8e2a64-3b1c-4d5e-9f70-1a2b3c4d5e6f\",\"event\":\"plan_requested\",\"data\":{}%s}]";
        String observed = ",\"observed\":{\"producer_instance_id\":\"7c9e6679-7425-40de-944b-e07fc1f90ae7\",\"sequence\":5,\"wall_time_ms\":1765000000000,\"elapsed_ms\":10}";
        assertEquals(true, driver.run("recordTraceEvent [" + TRACE + String.format(envelope, "owner-1", observed)).value);
        assertEquals(true, driver.run("recordTraceEvent [" + TRACE + String.format(envelope, "owner-1", "")).value);
        // An envelope naming owner-2 is refused because the trace context belongs to owner-1.
        assertEquals(false, driver.run("recordTraceEvent [" + TRACE + String.format(envelope, "owner-2", "")).value);
        List<Long> hostSequences = new ArrayList<>();
        // Reads every .jsonl file in the trace directory and collects the sequence of each line
        // produced by "android_host".
        for (File file : new File(RuntimeEnvironment.getApplication().getNoBackupFilesDir(), "vpn-session-trace-v1").listFiles((d, name) -> name.endsWith(".jsonl"))) {
            for (String line : Files.readAllLines(file.toPath())) {
                JSONObject event = new JSONObject(line);
                if (event.getString("producer").equals("android_host")) {
                    hostSequences.add(event.getLong("sequence"));
                }
            }
        }
        // One host line with sequence 1 means the owner-1 envelope without an observed block took
        // a host sequence. The observed envelope took none, and the refused owner-2 envelope took
        // none.
        assertEquals(List.of(1L), hostSequences);
    }
}
