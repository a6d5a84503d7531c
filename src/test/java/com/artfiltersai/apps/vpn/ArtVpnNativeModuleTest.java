package com.artfiltersai.apps.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.start.Driver;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mod's jobs, called as the start's driver calls them. */
@RunWith(RobolectricTestRunner.class)
public class ArtVpnNativeModuleTest {
    private static final String TRACE = "{\"owner_key\":\"owner-1\",\"trace_id\":\"0f8e2a64-3b1c-4d5e-9f70-1a2b3c4d5e6f\",\"platform\":\"android\",\"app_build\":42}";
    private Driver driver;

    @Before
    public void boot() {
        driver = new Driver(RuntimeEnvironment.getApplication(), new PrintStream(OutputStream.nullOutputStream()));
    }

    @Test
    public void theHostCreatesMod() {
        assertTrue(driver.module instanceof ArtVpnNativeModule);
        assertEquals("ArtVpnNative", driver.module.getName());
    }

    @Test
    public void grantedPermissionResolvesPrepared() throws Exception {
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
    public void traceEnvelopeIsWrittenUnderItsOwnerOnly() throws Exception {
        String envelope = ", {\"owner_key\":\"%s\",\"trace_id\":\"0f8e2a64-3b1c-4d5e-9f70-1a2b3c4d5e6f\",\"event\":\"plan_requested\",\"data\":{}}]";
        assertEquals(true, driver.run("recordTraceEvent [" + TRACE + String.format(envelope, "owner-1")).value);
        assertEquals(false, driver.run("recordTraceEvent [" + TRACE + String.format(envelope, "owner-2")).value);
    }
}
