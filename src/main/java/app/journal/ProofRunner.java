/*
 * Runs a network proof for one attempt in four steps (egress, HTTPS, DNS-over-HTTPS and a payload
 * download), caches the resulting receipt and later confirms it against a request body. prove
 * wraps buildProof with start and finish analytics. buildProof calls runStep for each step in a
 * fixed order; the steps share a step-status map and one overall deadline. The summary is then
 * hashed into a NativeProofReceipt. checkActive runs before and after each network call, so a
 * cancelled, replaced or expired attempt aborts the run. The step and failureReason fields are
 * state that runStep writes and that the failure events read.
 */
package app.journal;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLException;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

import org.json.JSONObject;

import analytics.Analytics;
import app.collections.SpreadList;
import app.nativesupport.NativeSupport;

public final class ProofRunner {
    /**
     * Coarse class of the last transport exception in runStep, such as "timeout" or "tls". It is
     * reset to null at the start of each step and of buildProof.
     */
    public String failureReason;
    /**
     * Receipt from the last successful buildProof; once set, buildProof returns it without
     * rerunning any step. volatile makes a write from one thread visible to confirm on another.
     */
    public volatile NativeProofReceipt cachedProof;
    public final AttemptJournal fence;
    public final SessionResult attempt;
    public final NativeAttemptBinding binding;
    public final String label;
    public final RunningCheck activeFlag;
    public final ProofClient transport;
    public final HealthCheckTask healthStart;
    public final Function2 emitter;
    /**
     * Name of the step in progress, or "owner" outside the network steps. It is reported as
     * proof_step when prove fails.
     */
    public String step;
    /**
     * Never set in this class; once it is true, every checkActive call throws.
     */
    public final AtomicBoolean cancelled;
    /**
     * Fixed for the runner and used as the prefix of the summary hash, so the same binding, label
     * and endpoint always give the same id.
     */
    public final String proofId;

    public ProofRunner(AttemptJournal attemptJournal, SessionResult sessionResult, NativeAttemptBinding nativeAttemptBinding, String label, String host, int port, RunningCheck runningCheck, ProofClient proofClient, HealthCheckTask healthStart, Function2 emitter) {
        this.fence = attemptJournal;
        this.attempt = sessionResult;
        this.binding = nativeAttemptBinding;
        this.label = label;
        this.activeFlag = runningCheck;
        this.transport = proofClient;
        this.healthStart = healthStart;
        this.emitter = emitter;
        this.step = "owner";
        this.cancelled = new AtomicBoolean(false);
        // Computed before the checks below. Digest "d", label "L", host "h" and port 443 hash the
        // text "dLh:443".
        this.proofId = NativeSupport.sha256String(nativeAttemptBinding.sourceDigest + label + host + ":" + port);
        // The port must lie in 1..65535, and the binding and session must share both the run key
        // and the credential deadline; otherwise IllegalArgumentException is thrown.
        if (port < 1 || port >= 65536) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (!nativeAttemptBinding.key.equals(sessionResult.key)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (!(sessionResult.credentialDeadline == nativeAttemptBinding.credentialDeadline)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }

    /**
     * Emits proof_started, then builds or reuses the receipt. Success emits proof_finished with
     * result "ok", or "partial" when the receipt is not internet-validated, plus the duration. Any
     * exception emits a failed proof_finished naming the running step, then is rethrown.
     */
    public final NativeProofReceipt prove() throws URISyntaxException {
        long startNs = System.nanoTime();
        emit("proof_started", new kotlin.Pair("result", "started"));
        try {
            NativeProofReceipt buildProof = buildProof();
            kotlin.Pair[] pairs = new kotlin.Pair[2];
            String result = "ok";
            if (!buildProof.isInternetValidated()) {
                result = "partial";
            }
            pairs[0] = new kotlin.Pair("result", result);
            // The nanoTime difference divided by 1,000,000 gives whole milliseconds; 2,345,678,901
            // ns gives 2345.
            pairs[1] = new kotlin.Pair("duration_ms", Long.valueOf((System.nanoTime() - startNs) / 1000000));
            emit("proof_finished", pairs);
            return buildProof;
        } catch (Exception e) {
            // step still names the step that threw, because runStep sets it on entry and
            // buildProof resets it to "owner" only after all four steps.
            emit("proof_finished", new kotlin.Pair("result", "failed"), new kotlin.Pair("reason", "proof_failed"), new kotlin.Pair("proof_step", this.step), new kotlin.Pair("duration_ms", Long.valueOf((System.nanoTime() - startNs) / 1000000)));
            throw e;
        }
    }

    /**
     * Passes only while the runner is not cancelled, the running check reports true, the journal
     * still accepts this attempt's ticket and the elapsed-realtime clock is before the credential
     * deadline. Otherwise it throws IllegalStateException with the message that runStep maps to
     * owner_lost.
     */
    public final void checkActive() {
        if (!this.cancelled.get() && ((Boolean) this.activeFlag.get()).booleanValue() && this.fence.isTicketValid(this.attempt) && ((Number) ElapsedRealtimeProbe.INSTANCE.get()).longValue() < this.binding.credentialDeadline) {
            return;
        }
        throw new IllegalStateException("Proof owner cancelled, expired or replaced");
    }

    // Accepts only a body with exactly the expected keys, all bound to this attempt.
    public final boolean matchesBinding(String body) {
        NativeAttemptBinding nativeAttemptBinding = this.binding;
        SessionResult sessionResult = this.attempt;
        RunKey runKey = sessionResult.key;
        Object result;
        try {
            JSONObject json = new JSONObject(body);
            Iterator<String> keys = json.keys();
            boolean matches;
            // The key sets must be equal, so a missing or extra key fails before any value is
            // read.
            if (SequencesKt.toSet(SequencesKt.asSequence(keys)).equals(V6.B.u(new String[]{"version", "runId", "attemptId", "serverAttemptId", "sessionId", "generation"}))) {
                // Values are compared with equals, so types matter. version must be the Integer 1,
                // and generation must be the decimal string of the session generation: generation
                // 3 needs "3", not 3.
                matches = Intrinsics.areEqual(json.get("version"), 1)
                        && Intrinsics.areEqual(json.get("runId"), runKey.runId)
                        && Intrinsics.areEqual(json.get("attemptId"), runKey.attemptId)
                        && Intrinsics.areEqual(json.get("serverAttemptId"), nativeAttemptBinding.serverAttemptId)
                        && Intrinsics.areEqual(json.get("sessionId"), nativeAttemptBinding.sessionId)
                        && Intrinsics.areEqual(json.get("generation"), String.valueOf(sessionResult.generation));
            } else {
                matches = false;
            }
            result = matches;
        } catch (Throwable th) {
            // Malformed JSON or a failing get becomes a failure value, which the return maps to
            // false.
            result = NativeSupport.createFailure(th);
        }
        return (Boolean) (result instanceof kotlin.Result.Failure ? Boolean.FALSE : result);
    }

    public final void emit(String name, kotlin.Pair... pairs) {
        NativeAttemptPolicy nativeAttemptPolicy = this.binding.policy;
        // Policy version 2 adds its validation metadata to every event.
        kotlin.Pair[] policyPairs;
        if (nativeAttemptPolicy.version == 2) {
            policyPairs = new kotlin.Pair[2];
            policyPairs[0] = new kotlin.Pair("validation_version", 2);
            Integer revision = nativeAttemptPolicy.policyRevision;
            // A version 2 policy must carry a revision; checkNotNull throws if it is null.
            Intrinsics.checkNotNull(revision);
            policyPairs[1] = new kotlin.Pair("policy_revision", revision);
        } else {
            policyPairs = new kotlin.Pair[0];
        }
        // The caller's pairs come first and the policy pairs last, gathered into one array for
        // Analytics.log with the emitter.
        SpreadList spread = new SpreadList(1, (byte) 0);
        ArrayList items = spread.items;
        spread.addAll(pairs);
        spread.addAll(policyPairs);
        kotlin.Pair[] allPairs = (kotlin.Pair[]) items.toArray(new kotlin.Pair[items.size()]);
        Analytics.log(this.emitter, name, allPairs);
    }

    /**
     * Returns false when no receipt is cached yet. The body must serialise to the same JSON text
     * as the receipt's base JSON. Failed checks, a lost owner and parse errors all become false.
     * The health start task runs only after the journal transaction reports a successful claim.
     */
    public final boolean confirm(String body) {
        Object result;
        try {
            // Runs before the cache is read, so a lost owner yields false even when a receipt
            // exists.
            checkActive();
            NativeProofReceipt nativeProofReceipt = this.cachedProof;
            if (nativeProofReceipt == null) {
                return false;
            }
            JSONObject requestJson = new JSONObject(body);
            JSONObject receiptJson = new JSONObject(nativeProofReceipt.toBaseJson());
            if (!Intrinsics.areEqual(NativeSupport.toJsonString(requestJson), NativeSupport.toJsonString(receiptJson))) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            AttemptJournal attemptJournal = this.fence;
            SessionResult sessionResult = this.attempt;
            // Records the claim through the journal update with the label, credential deadline and
            // receipt id. A false claim leaves the health task unstarted, and confirm returns
            // false.
            Boolean claimed = (Boolean) attemptJournal.updateJournal(new DeadlineClaim(sessionResult, attemptJournal, this.label, this.binding.credentialDeadline, nativeProofReceipt.receiptId));
            result = claimed;
            if (claimed) {
                // An exception from the health start is caught like any other and makes confirm
                // return false after the claim has been made.
                this.healthStart.get();
            }
        } catch (Throwable th) {
            result = NativeSupport.createFailure(th);
        }
        return (Boolean) (result instanceof kotlin.Result.Failure ? Boolean.FALSE : result);
    }

    public final NativeProofReceipt buildProof() throws URISyntaxException {
        // Reset so that a failure in checkActive or in the state check below is reported under
        // "owner" with no stale reason.
        this.step = "owner";
        this.failureReason = null;
        checkActive();
        NativeProofReceipt nativeProofReceipt = this.cachedProof;
        if (nativeProofReceipt != null) {
            return nativeProofReceipt;
        }
        // The journal record for this run key must be in state "native_up", or
        // IllegalStateException is thrown.
        if (!this.fence.findRecord(this.attempt.key).state.equals("native_up")) {
            throw new IllegalStateException("Check failed.");
        }
        NativeAttemptPolicy nativeAttemptPolicy = this.binding.policy;
        long startMs = ((Number) ElapsedRealtimeProbe.INSTANCE.get()).longValue();
        // The overall deadline is the earliest of the attempt deadline, the credential deadline
        // and start plus maxTotalMs, all on the elapsed-realtime clock. Start 10,000, maxTotalMs
        // 20,000, credential deadline 25,000 and attempt deadline 40,000 give 25,000.
        long deadlineMs = Math.min(this.attempt.deadline, Math.min(this.binding.credentialDeadline, nativeAttemptPolicy.maxTotalMs + startMs));
        // Insertion-ordered map from step name to "ok", "failed" or "skipped", filled by runStep.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // The steps run in this order, and each returns null when it is skipped or when it fails
        // without being required. The egress body limit is 16,384 bytes, while HTTPS and DoH allow
        // 65,536.
        String egressDigest = (String) runStep(this, linkedHashMap, deadlineMs, "egress", nativeAttemptPolicy.egressUrl, 16384, nativeAttemptPolicy.egressMode, nativeAttemptPolicy.egressTimeoutMs, new ResponseChecker(this, nativeAttemptPolicy));
        HealthResponse httpsResponse = (HealthResponse) runStep(this, linkedHashMap, deadlineMs, "https", nativeAttemptPolicy.httpsUrl, 65536, nativeAttemptPolicy.httpsMode, nativeAttemptPolicy.httpsTimeoutMs, new SwitchFunction(4));
        // When the DoH URL has no raw query, ?name=<dnsName>&type=A is appended; a URL that
        // already has a query is used as is. A malformed URL makes new URI throw
        // URISyntaxException.
        runStep(this, linkedHashMap, deadlineMs, "doh", new URI(nativeAttemptPolicy.dohUrl).getRawQuery() == null ? nativeAttemptPolicy.dohUrl + "?name=" + nativeAttemptPolicy.dnsName + "&type=A" : nativeAttemptPolicy.dohUrl, 65536, nativeAttemptPolicy.dohMode, nativeAttemptPolicy.dohTimeoutMs, new ResponseChecker(nativeAttemptPolicy, this));
        // The limit passed is payloadBytes + 1, so runStep's size check accepts 1,025 bytes when
        // payloadBytes is 1,024.
        byte[] payload = (byte[]) runStep(this, linkedHashMap, deadlineMs, "payload", nativeAttemptPolicy.payloadUrl, nativeAttemptPolicy.payloadBytes + 1, nativeAttemptPolicy.payloadMode, nativeAttemptPolicy.payloadTimeoutMs, new ResponseChecker(nativeAttemptPolicy));
        // After the steps, ownership and the overall deadline are checked again, with any failure
        // reported under "owner".
        this.step = "owner";
        checkActive();
        if (((Number) ElapsedRealtimeProbe.INSTANCE.get()).longValue() >= deadlineMs) {
            throw new IllegalStateException("Check failed.");
        }
        long elapsedMs = ((Number) ElapsedRealtimeProbe.INSTANCE.get()).longValue() - startMs;
        // A payload that was skipped or failed without being required gives length 0 and a null
        // hash, which appear in the summary as 0 and "null".
        int length = payload != null ? payload.length : 0;
        String sha256Hex = payload != null ? NativeSupport.sha256Hex(payload) : null;
        String summary;
        // The version 1 summary joins the egress digest, HTTPS status, a doh:A:<dnsName> marker,
        // payload length, hash and elapsed ms. It needs an HTTPS response, so a null one throws
        // here.
        if (nativeAttemptPolicy.version == 1) {
            Intrinsics.checkNotNull(httpsResponse);
            summary = egressDigest + ":" + httpsResponse.status + ":doh:A:" + nativeAttemptPolicy.dnsName + ":" + length + ":" + sha256Hex + ":" + elapsedMs;
        } else {
            Integer httpsStatus = httpsResponse != null ? Integer.valueOf(httpsResponse.status) : null;
            summary = egressDigest + ":" + httpsStatus + ":" + linkedHashMap.get("egress") + ":" + linkedHashMap.get("https") + ":" + linkedHashMap.get("doh") + ":" + linkedHashMap.get("payload") + ":" + length + ":" + sha256Hex + ":" + elapsedMs;
        }
        SessionResult sessionResult = this.attempt;
        RunKey runKey = sessionResult.key;
        NativeAttemptBinding nativeAttemptBinding = this.binding;
        String generation = String.valueOf(sessionResult.generation);
        // Each fresh build gets a random receipt id, while proofId stays the same for the runner.
        String receiptId = UUID.randomUUID().toString();
        String summaryHash = NativeSupport.sha256String(this.proofId + summary);
        // getValue throws if a step is absent. Every runStep that returns normally has stored an
        // entry, and a throwing step ends the build before this point.
        String egressStatus = (String) MapsKt.getValue(linkedHashMap, "egress");
        String httpsStepStatus = (String) MapsKt.getValue(linkedHashMap, "https");
        String dohStatus = (String) MapsKt.getValue(linkedHashMap, "doh");
        String payloadStatus = (String) MapsKt.getValue(linkedHashMap, "payload");
        return this.cachedProof = new NativeProofReceipt(runKey.runId, runKey.attemptId, nativeAttemptBinding.serverAttemptId, nativeAttemptBinding.sessionId, generation, receiptId, this.proofId, nativeAttemptBinding.sourceDigest, nativeAttemptPolicy.digest, summaryHash, nativeAttemptBinding.expiresAt, egressDigest, length, sha256Hex, elapsedMs, nativeAttemptPolicy.version, nativeAttemptPolicy.policyRevision, egressStatus, httpsStepStatus, dohStatus, payloadStatus);
    }

    /**
     * Runs one proof step, records its status in the map and emits its events, returning the
     * parser's result on success. A required step rethrows its failure; any other mode records
     * "failed" and returns null. It is static and takes the runner explicitly, writing runner.step
     * and runner.failureReason as shared state.
     */
    public static final Object runStep(ProofRunner runner, LinkedHashMap linkedHashMap, long deadlineMs, String step, String url, int maxBytes, String mode, int timeoutMs, Function1 parser) {
        runner.step = step;
        runner.failureReason = null;
        runner.checkActive();
        // A step in "off" mode is reported as skipped without a request.
        if (mode.equals("off")) {
            linkedHashMap.put(step, "skipped");
            runner.emit("proof_step_finished", new kotlin.Pair("proof_step", step), new kotlin.Pair("result", "skipped"), new kotlin.Pair("bytes_down", 0));
            return null;
        }
        long startNs = System.nanoTime();
        runner.emit("proof_step_started", new kotlin.Pair("proof_step", step), new kotlin.Pair("result", "started"));
        int httpStatus = 0;
        int bytesDown = 0;
        try {
            runner.checkActive();
            // The step timeout is the lesser of the time left before the overall deadline and the
            // step's own timeout: 3,000 ms left with a 5,000 ms timeout gives 3,000. The int cast
            // cannot overflow, since the value is at most timeoutMs.
            long remainingMs = deadlineMs - ((Number) ElapsedRealtimeProbe.INSTANCE.get()).longValue();
            if (remainingMs <= 0) {
                throw new IllegalStateException("Proof deadline exceeded");
            }
            int stepTimeoutMs = (int) Math.min(remainingMs, timeoutMs);
            long stepDeadlineMs = ((Number) ElapsedRealtimeProbe.INSTANCE.get()).longValue() + stepTimeoutMs;
            HealthResponse response;
            try {
                response = runner.transport.fetchProof(stepTimeoutMs, maxBytes, step, url);
            } catch (Exception e) {
                String reason;
                // SocketTimeoutException is a subclass of InterruptedIOException, so both give
                // "timeout".
                if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
                    reason = "timeout";
                } else if (e instanceof SSLException) {
                    reason = "tls";
                } else if (e instanceof SocketException) {
                    // SocketException messages must match a known text exactly; any other message,
                    // or none, keeps "request_failed".
                    String message = e.getMessage();
                    reason = "request_failed";
                    if (message != null) {
                        switch (message) {
                            case "Malformed reply from SOCKS server":
                                reason = "socks_malformed";
                                break;
                            case "Connection reset":
                                reason = "reset";
                                break;
                            case "SOCKS server general failure":
                                reason = "socks_failure";
                                break;
                            case "Socket closed":
                                reason = "closed";
                                break;
                            case "SOCKS: Connection refused":
                                reason = "socks_refused";
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // Any other exception counts as http_error only when its message is exactly
                    // "Proof HTTP status".
                    reason = Intrinsics.areEqual(e.getMessage(), "Proof HTTP status") ? "http_error" : "request_failed";
                }
                runner.failureReason = reason;
                String detail;
                // The suffix is added only when the class is exactly SocketException and not a
                // subclass such as ConnectException. A reset then gives "Proof https request
                // failed (SocketException:reset)".
                if (e.getClass().equals(SocketException.class)) {
                    String message = e.getMessage();
                    String socketKind = "other";
                    if (message != null) {
                        switch (message) {
                            case "Malformed reply from SOCKS server":
                                socketKind = "socks_malformed";
                                break;
                            case "Connection reset":
                                socketKind = "reset";
                                break;
                            case "SOCKS server general failure":
                                socketKind = "socks_failure";
                                break;
                            case "Socket closed":
                                socketKind = "closed";
                                break;
                            case "SOCKS: Connection refused":
                                socketKind = "socks_refused";
                                break;
                            default:
                                break;
                        }
                    }
                    detail = ":".concat(socketKind);
                } else {
                    detail = "";
                }
                // This exception reaches the outer catch with failureReason already set, so it is
                // classed there as <step>_timeout, http_error or network_error.
                throw new IllegalStateException("Proof " + step + " request failed (" + e.getClass().getSimpleName() + detail + ")");
            }
            httpStatus = response.status;
            byte[] body = response.body;
            // The body length is kept before the checks, so a failure event still reports
            // bytes_down.
            bytesDown = body.length;
            runner.checkActive();
            // Also rejects a response that arrived after the step's own deadline, even when the
            // overall deadline has not passed.
            if (((Number) ElapsedRealtimeProbe.INSTANCE.get()).longValue() >= Math.min(deadlineMs, stepDeadlineMs)) {
                throw new IllegalStateException("Proof deadline exceeded");
            }
            // Success needs a 2xx status and a body no larger than maxBytes. A parser that throws
            // is classed below as invalid_response, or as owner_lost on the owner message.
            if (200 <= httpStatus && httpStatus < 300 && body.length <= maxBytes) {
                Object parsed = parser.invoke(response);
                linkedHashMap.put(step, "ok");
                kotlin.Pair[] pairs = new kotlin.Pair[5];
                pairs[0] = new kotlin.Pair("proof_step", step);
                pairs[1] = new kotlin.Pair("result", "ok");
                pairs[2] = new kotlin.Pair("http_status", Integer.valueOf(httpStatus));
                pairs[3] = new kotlin.Pair("bytes_down", Integer.valueOf(bytesDown));
                pairs[4] = new kotlin.Pair("duration_ms", Long.valueOf((System.nanoTime() - startNs) / 1000000));
                runner.emit("proof_step_finished", pairs);
                return parsed;
            }
            // A 4xx or 5xx status is classed below as http_error; a 3xx status or an oversized 2xx
            // body becomes invalid_response.
            throw new IllegalStateException("Invalid " + step + " response");
        } catch (Exception failure) {
            String reason;
            // Reasons are tried in this order: a timeout or the overall deadline gives
            // <step>_timeout. Next, a transport reason of http_error or a status from 400 to 599
            // gives http_error. Any other transport reason gives network_error, then the owner
            // message gives owner_lost, and anything else gives invalid_response.
            if (!Intrinsics.areEqual(runner.failureReason, "timeout") && !Intrinsics.areEqual(failure.getMessage(), "Proof deadline exceeded")) {
                if (!Intrinsics.areEqual(runner.failureReason, "http_error") && (400 > httpStatus || httpStatus >= 600)) {
                    if (runner.failureReason != null) {
                        reason = "network_error";
                    } else if (Intrinsics.areEqual(failure.getMessage(), "Proof owner cancelled, expired or replaced")) {
                        reason = "owner_lost";
                    } else {
                        reason = "invalid_response";
                    }
                } else {
                    reason = "http_error";
                }
            } else {
                reason = step.concat("_timeout");
            }
            runner.emit("proof_step_finished", new kotlin.Pair("proof_step", step), new kotlin.Pair("result", "failed"), new kotlin.Pair("reason", reason), new kotlin.Pair("http_status", Integer.valueOf(httpStatus)), new kotlin.Pair("bytes_down", Integer.valueOf(bytesDown)), new kotlin.Pair("duration_ms", Long.valueOf((System.nanoTime() - startNs) / 1000000)));
            linkedHashMap.put(step, "failed");
            // The step is marked failed before this check, so a lost owner throws here even for a
            // step that is not required.
            runner.checkActive();
            // Only "required" rethrows; any other mode lets the proof go on with a null result for
            // this step.
            if (mode.equals("required")) {
                throw failure;
            }
            return null;
        }
    }
}
