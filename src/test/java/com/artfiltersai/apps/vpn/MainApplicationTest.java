/*
 * Checks that Robolectric built the app from the manifest as MainApplication and that its start
 * counter moved above zero.
 */
package com.artfiltersai.apps.vpn;

import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void appIsCreatedFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertTrue(MainApplication.startCount > 0);
    }
}
