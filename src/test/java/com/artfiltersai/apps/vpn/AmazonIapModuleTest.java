/*
 * Calls the AmazonIap module through Driver text commands of the form "Module.method [JSON
 * arguments]" and reads the PromiseImpl each command returns. The answering switch of
 * PurchasingService is static, so it is turned back on after every test. The timeout test silences
 * the store and moves the driver's clock by hand.
 */
package com.artfiltersai.apps.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.start.Driver;

import com.amazon.device.iap.PurchasingService;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Iap's jobs on the unpaid store stand-in, called as the start's driver calls them. */
@RunWith(RobolectricTestRunner.class)
public class AmazonIapModuleTest {
    private Driver driver;

    @Before
    public void boot() {
        // The driver's log output is thrown away.
        driver = new Driver(RuntimeEnvironment.getApplication(), new PrintStream(OutputStream.nullOutputStream()));
    }

    @After
    public void storeAnswersAgain() {
        PurchasingService.setAnswering(true);
    }

    @Test
    public void productDataAnswersTheRequestedSkus() throws Exception {
        JavaOnlyMap result = (JavaOnlyMap) driver.run("AmazonIap.getProductData [[\"a\", \"b\"]]").value;
        // Both requested SKUs come back under unavailableSkus, in request order.
        assertEquals(List.of("a", "b"), ((JavaOnlyArray) result.values.get("unavailableSkus")).values);
    }

    @Test
    public void purchaseIsRejectedAsNotCompleted() throws Exception {
        PromiseImpl promise = driver.run("AmazonIap.purchase [\"a\"]");
        // Settled but not resolved means the promise was rejected, here with code FAILED.
        assertTrue(promise.isSettled() && !promise.resolved);
        assertEquals("FAILED", promise.code);
    }

    @Test
    public void purchaseUpdatesAnswerNothingOwned() throws Exception {
        assertEquals(List.of(), ((JavaOnlyArray) driver.run("AmazonIap.getPurchaseUpdates []").value).values);
    }

    @Test
    public void fulfilmentIsAccepted() throws Exception {
        assertEquals(true, driver.run("AmazonIap.notifyFulfillment [\"receipt-1\", \"FULFILLED\"]").value);
    }

    @Test
    public void unansweredRequestIsRejectedAfterItsTimeout() throws Exception {
        driver.run("system store silent");
        PromiseImpl promise = driver.run("AmazonIap.getPurchaseUpdates []");
        // After 29000 ms the request is still pending. The next 1000 ms brings the total to 30000
        // and triggers the timeout rejection.
        driver.run("system advance 29000");
        assertFalse(promise.isSettled());
        driver.run("system advance 1000");
        assertEquals("E_PURCHASE_UPDATES_TIMEOUT", promise.code);
    }
}
