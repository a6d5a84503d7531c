/*
 * Checks AppUtils.parseNetworkConfig. Values in range are copied, text is trimmed and blank
 * addresses are dropped, numbers out of range are brought to their bounds, URLs that are not https
 * are replaced, and null input gives the defaults.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import app.journal.ConnectivityValidation;
import java.util.Arrays;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;

public class AppUtilsTest {
    /**
     * The default probe URLs, expected whenever the input gives none or gives one that is not
     * https.
     */
    private static final String HTTPS = "https://www.gstatic.com/generate_204";
    private static final String DNS = "https://cloudflare-dns.com/dns-query?name=example.com&type=A";

    @Test
    public void parsesConnectivityValidation() throws Exception {
        // The egress URL and the listed address come back trimmed, the empty address entry is
        // dropped, and dns_enabled false stays false.
        ConnectivityValidation v = AppUtils.parseNetworkConfig(new JSONObject("{\"enabled\":false,"
                + "\"dns_enabled\":false,\"timeout_ms\":5000,\"attempts\":3,\"max_total_ms\":20000,"
                + "\"payload_url\":\"https://p.test/c\",\"payload_bytes\":524288,\"payload_timeout_ms\":8000,"
                + "\"egress_url\":\" https://e.test/ip \",\"expected_egress_ips\":[\" 192.0.2.1 \",\"\"],"
                + "\"https_url\":\"https://h.test/204\",\"dns_url\":\"https://d.test/q\"}"));
        // The egress URL turns validation and the payload check on.
        assertEquals(new ConnectivityValidation(true, false, true, 5000, 3, 20000, true, "https://p.test/c",
                524288, 8000, "https://e.test/ip", Arrays.asList("192.0.2.1"), "https://h.test/204",
                "https://d.test/q"), v);
    }

    @Test
    public void refusesOutOfRangeAndNonHttpsValues() throws Exception {
        // Each URL here uses http, ftp or no scheme, so all are refused. The payload check then
        // comes back off with no URL, even though payload_enabled is true.
        String badUrls = "\"payload_enabled\":true,\"egress_url\":\"http://e.test\",\"payload_url\":\"ftp://p.test\","
                + "\"https_url\":\"http://h.test\",\"dns_url\":\"d.test\"";
        String[] inputs = {
            "{\"timeout_ms\":20000,\"attempts\":9,\"max_total_ms\":999999,\"payload_bytes\":9999999,"
                    + "\"payload_timeout_ms\":99999," + badUrls + "}",
            "{\"timeout_ms\":1,\"attempts\":0,\"max_total_ms\":1,\"payload_bytes\":1,\"payload_timeout_ms\":1}",
            null,
        };
        // The first row gives the upper bounds: 15000 ms, 3 attempts, 90000 ms total, 2097152
        // bytes and 30000 ms. The second gives the lower bounds: 3000, 1, 3000, 262144 and 3000.
        // Null gives the defaults: 10000, 2, 30000, 1048576 and 30000.
        ConnectivityValidation[] expected = {
            new ConnectivityValidation(true, true, true, 15000, 3, 90000, false, null, 2097152, 30000, null,
                    Collections.emptyList(), HTTPS, DNS),
            new ConnectivityValidation(true, true, true, 3000, 1, 3000, false, null, 262144, 3000, null,
                    Collections.emptyList(), HTTPS, DNS),
            new ConnectivityValidation(true, true, true, 10000, 2, 30000, false, null, 1048576, 30000, null,
                    Collections.emptyList(), HTTPS, DNS),
        };
        for (int i = 0; i < inputs.length; i++) {
            // The input text is the assertion message, so a failure names its row, with "null" for
            // the last.
            assertEquals(inputs[i], expected[i],
                    AppUtils.parseNetworkConfig(inputs[i] == null ? null : new JSONObject(inputs[i])));
        }
    }
}
