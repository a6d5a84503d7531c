/*
 * Tests CommonUtils.parseBoundAttemptPolicy, which takes a policy JSON and a stored attempt state
 * JSON for one RunKey and returns a NativeAttemptBinding. The builders policy() and state()
 * produce a valid pair that agree on identity and expiry. One test checks every derived field of a
 * good binding and then reparses it as version 1. The other breaks one rule per case and expects
 * the same IllegalArgumentException message every time.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import app.journal.NativeAttemptBinding;
import app.journal.RunKey;
import app.nativesupport.NativeSupport;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class BoundAttemptPolicyTest {
    private static final String RUN = "11111111-1111-4111-8111-111111111111";
    private static final String ATT = "22222222-2222-4222-8222-222222222222";
    private static final String SRV = "aaaaaaaa-3333-4333-8333-333333333333";
    private static final RunKey KEY = new RunKey(RUN, ATT);
    /**
     * These epoch milliseconds must match the expiresAt string in state() and expires_at in
     * policy(), as the assertion on expiresAtMs shows. parse puts the wall clock 10000 ms before
     * this value.
     */
    private static final long EXPIRES = 1893456000000L;

    /**
     * Lets the test JSON be written with single quotes: every apostrophe becomes a double quote,
     * so no value here can contain an apostrophe.
     */
    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text.replace('\'', '"'));
    }

    private static JSONObject state() throws Exception {
        return json("{'version':1,'runId':'" + RUN + "','attemptId':'" + ATT + "','serverAttemptId':'" + SRV
                + "','sessionId':'42','expiresAt':'2030-01-01T00:00:00Z','deviceId':'dev-1'}");
    }

    private static JSONObject policy() throws Exception {
        return json("{'expires_at':'2030-01-01T00:00:00Z','auto_session_health':{'url':'https://api.test/health','capability':'cap-1'},"
                + "'connectivity_validation':{'version':2,'policy_revision':7,'expected_egress_ips':['203.0.113.5','2001:db8:0:0:0:0:0:1'],"
                + "'egress_url':'https://e.test/ip','https_url':'https://h.test/204','doh_url':'https://d.test/dns-query','dns_name':'example.com',"
                + "'payload_url':'https://p.test/blob','payload_bytes':1024,'payload_sha256':'" + "ab".repeat(32) + "','timeout_ms':5000,"
                + "'max_total_ms':20000,'egress_mode':'required','https_mode':'optional','doh_mode':'required','payload_mode':'off',"
                + "'egress_timeout_ms':3000,'https_timeout_ms':4000,'doh_timeout_ms':3000,'payload_timeout_ms':3000}}");
    }

    // As SwitchRunnable calls it: 10 s before expiry, with 5000 on the elapsed clock.
    private static NativeAttemptBinding parse(JSONObject policy, JSONObject state) {
        return CommonUtils.parseBoundAttemptPolicy(policy.toString(), state.toString(), KEY, EXPIRES - 10000, 5000);
    }

    @Test
    public void boundPolicyParsed() throws Exception {
        JSONObject policy = policy();
        NativeAttemptBinding b = parse(policy, state());
        assertEquals(KEY, b.key);
        assertEquals(SRV + " 42 2030-01-01T00:00:00Z", b.serverAttemptId + " " + b.sessionId + " " + b.expiresAt);
        assertEquals(EXPIRES, b.expiresAtMs);
        // The deadline is on the elapsed clock: 10000 ms remain before expiry on the wall clock,
        // and adding the 5000 elapsed gives 15000.
        assertEquals(15000, b.credentialDeadline);
        JSONObject bound = state();
        // The source digest covers the policy and the state without deviceId, hashed as a
        // two-element array in the helper's canonical JSON form.
        bound.remove("deviceId");
        assertEquals(NativeSupport.sha256String(NativeSupport.toJsonString(new JSONArray().put(policy).put(bound))), b.sourceDigest);
        // The policy digest covers only the connectivity_validation object, not the whole policy.
        assertEquals(NativeSupport.sha256String(NativeSupport.toJsonString(policy.getJSONObject("connectivity_validation"))), b.policy.digest);
        assertEquals(Arrays.asList("203.0.113.5", "2001:db8:0:0:0:0:0:1"), b.policy.expectedEgress);
        // With version 2, each step keeps its own mode and timeout, and policy_revision is read,
        // so payload stays "off" here.
        assertEquals("2 7 required optional off 3000 4000 20000 example.com", b.policy.version + " " + b.policy.policyRevision + " "
                + b.policy.egressMode + " " + b.policy.httpsMode + " " + b.policy.payloadMode + " " + b.policy.egressTimeoutMs + " "
                + b.policy.httpsTimeoutMs + " " + b.policy.maxTotalMs + " " + b.policy.dnsName);
        // The health call takes its URL and capability from auto_session_health, its deviceId from
        // the state, and its identifiers from the state and the key.
        assertEquals(Arrays.asList("https://api.test/health", "dev-1", "cap-1", SRV, ATT, RUN, "42"), Arrays.asList(b.autoHealth.url,
                b.autoHealth.deviceId, b.autoHealth.attemptHeader, b.autoHealth.attemptId, b.autoHealth.clientAttemptId, b.autoHealth.runId, b.autoHealth.sessionId));
        // Version 1: every step required with timeout_ms, no revision; no health section, no health policy.
        policy.getJSONObject("connectivity_validation").put("version", 1);
        policy.remove("auto_session_health");
        b = parse(policy, state());
        // Under version 1 the modes set in the policy are ignored and every step is required. A
        // step timeout falls back to timeout_ms, so payload gets 5000. policy_revision is not read
        // and stays null.
        assertEquals("required required 5000 null", b.policy.httpsMode + " " + b.policy.payloadMode + " " + b.policy.payloadTimeoutMs + " " + b.policy.policyRevision);
        assertNull(b.autoHealth);
    }

    @Test
    public void eachRuleRefusesItsBadInput() throws Exception {
        // {part, key, bad value}: s = state, p = policy, c = connectivity_validation, h = auto_session_health; null removes the key.
        Object[][] cases = {
            {"s", "extra", 1}, {"s", "version", 2}, {"s", "runId", "44444444-4444-4444-8444-444444444444"},
            {"s", "serverAttemptId", SRV.toUpperCase()}, {"s", "sessionId", "042"}, {"s", "expiresAt", 1},
            {"p", "expires_at", "2030-01-01T00:00:01Z"}, {"s+p", "2030-01-01T01:00:00+01:00", null},
            {"s+p", "2000-01-01T00:00:00Z", null},
            {"c", "version", 3}, {"c", "expected_egress_ips", new JSONArray()}, {"c", "expected_egress_ips", new JSONArray().put("1.2.3.04")},
            {"c", "egress_url", "http://e.test/ip"}, {"c", "doh_url", "https://u@d.test/q"}, {"c", "dns_name", "example"},
            {"c", "payload_bytes", 0}, {"c", "payload_sha256", "AB".repeat(32)}, {"c", "max_total_ms", 4000},
            {"c", "https_mode", "maybe"}, {"c", "doh_timeout_ms", 30000}, {"c", "policy_revision", null},
            {"h", "url", "https://api.test/health?x=1"}, {"h", "capability", "has space"}, {"s", "deviceId", null},
        };
        // Each case starts from fresh copies, so exactly one rule is broken at a time.
        for (Object[] c : cases) {
            JSONObject policy = policy();
            JSONObject state = state();
            String part = (String) c[0];
            // "s+p" sets both expiry fields to the same value, which keeps them in agreement. The
            // offset form names the same instant as the good value yet is still refused, and the
            // other value is already past.
            if (part.equals("s+p")) {
                state.put("expiresAt", c[1]);
                policy.put("expires_at", c[1]);
            } else {
                JSONObject target = part.equals("s") ? state : part.equals("p") ? policy
                        : policy.getJSONObject(part.equals("c") ? "connectivity_validation" : "auto_session_health");
                if (c[2] == null) {
                    target.remove((String) c[1]);
                } else {
                    target.put((String) c[1], c[2]);
                }
            }
            expectRefused(policy.toString(), state.toString(), Arrays.toString(c));
        }
        // Version 2 policies are read strictly: a repeated key is refused.
        expectRefused(policy().toString().replace("{\"expires_at\"", "{\"expires_at\":\"x\",\"expires_at\""), state().toString(), "duplicate key");
    }

    /**
     * Every refusal carries one fixed message, so the case's label is passed as the assertion
     * message to identify a failure.
     */
    private static void expectRefused(String policy, String state, String what) {
        try {
            CommonUtils.parseBoundAttemptPolicy(policy, state, KEY, EXPIRES - 10000, 5000);
            fail(what);
        } catch (IllegalArgumentException e) {
            assertEquals(what, "Invalid bound attempt policy or identity", e.getMessage());
        }
    }
}
