/*
 * Checks FontHelper.parseDnsConfigText. It reads back what NetworkStrategy.toJson wrote and falls
 * back to defaults on null, blank or malformed text.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import app.journal.NetworkStrategy;
import org.junit.Test;

public class FontHelperTest {
    @Test
    public void readsBackTheStrategyThatToJsonWrote() {
        NetworkStrategy strategy = new NetworkStrategy(false, "ipv4_only", 1400, true);
        assertEquals(strategy, FontHelper.parseDnsConfigText(strategy.toJson().toString()));
    }

    @Test
    public void refusesBadTextStrategyAndMtu() {
        // "IPV4_ONLY" and "tcp" are both refused, so each falls back to "dual_stack". An MTU of
        // 576 comes back as 1280 and one of 9000 as 1500. A missing ipv6_enabled reads as true.
        String[] inputs = {null, " ", "{not json", "{\"dns_strategy\":\"IPV4_ONLY\",\"mtu\":576}",
            "{\"ipv6_enabled\":false,\"dns_strategy\":\"tcp\",\"mtu\":9000}"};
        NetworkStrategy[] expected = {new NetworkStrategy(), new NetworkStrategy(), new NetworkStrategy(),
            new NetworkStrategy(true, "dual_stack", 1280, false), new NetworkStrategy(false, "dual_stack", 1500, false)};
        for (int i = 0; i < inputs.length; i++) {
            assertEquals(inputs[i], expected[i], FontHelper.parseDnsConfigText(inputs[i]));
        }
    }
}
