/*
 * Checks the static helpers of NativeSupport in two ways. One test feeds accepted inputs and
 * compares the exact outputs. The other runs a list of bad inputs and requires each one to throw a
 * RuntimeException.
 */
package app.nativesupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;

public class NativeSupportTest {
    @Test
    public void helpersAsJavaCallsThem() throws Exception {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", NativeSupport.sha256String("abc"));
        // The expected text shows that toJsonString writes keys in sorted order with no spaces,
        // whatever order the input used: "b" came first in the source but "a" comes first in the
        // output.
        assertEquals("{\"a\":[true,null],\"b\":1}", NativeSupport.toJsonString(new JSONObject("{\"b\":1,\"a\":[true,null]}")));
        assertEquals("1.2.3.4", NativeSupport.normalizeIp("1.2.3.4"));
        // IPv6 comes back in lowercase with every zero group written out, so the compressed
        // "2001:DB8::1" becomes eight groups.
        assertEquals("2001:db8:0:0:0:0:0:1", NativeSupport.normalizeIp("2001:DB8::1"));
        JSONObject json = new JSONObject("{\"s\":\"x\",\"n\":3}");
        assertEquals("x", NativeSupport.getRequiredString(json, "s"));
        // The bounds are inclusive: 3 passes with an upper bound of 3, while 4 is refused in the
        // next test.
        assertEquals(3, NativeSupport.getIntInRange(json, "n", 1, 3));
        NativeSupport.Companion.validateJson(new JSONTokener("{\"a\":[1,{\"b\":\"c\"}],\"d\":null}"), 0);
    }

    @Test
    public void badInputIsRefused() throws Exception {
        // "s" holds a number rather than a string, "n" is one above the bound, and "f" is not a
        // whole number, so each lookup below must be refused.
        JSONObject json = new JSONObject("{\"s\":1,\"n\":4,\"f\":1.5}");
        Runnable[] cases = {
            () -> NativeSupport.normalizeIp("1.2.3"),
            () -> NativeSupport.normalizeIp("256.1.1.1"),
            () -> NativeSupport.normalizeIp("1.2.3.4a"),
            () -> NativeSupport.normalizeIp("host.example"),
            () -> NativeSupport.normalizeIp("2001:db8::g"),
            () -> NativeSupport.getRequiredString(json, "s"),
            () -> NativeSupport.getIntInRange(json, "n", 1, 3),
            () -> NativeSupport.getIntInRange(json, "f", 1, 3),
            () -> NativeSupport.Companion.validateJson(new JSONTokener("{\"a\":1,\"a\":2}"), 0),
            () -> NativeSupport.Companion.validateJson(new JSONTokener("{\"a\":undefined}"), 0),
            () -> NativeSupport.Companion.validateJson(new JSONTokener("[".repeat(66) + "]".repeat(66)), 0),
        };
        // fail throws an AssertionError, which is not a RuntimeException, so the catch below does
        // not swallow it. A case that returns normally fails the test and reports its index.
        for (int i = 0; i < cases.length; i++) {
            try {
                cases[i].run();
                fail("case " + i);
            } catch (RuntimeException expected) {
            }
        }
    }
}
