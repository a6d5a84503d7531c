/*
 * Tests the session trace journal, which writes JSON-lines segments under vpn-session-trace-v1.
 * TunnelController starts traces, queues events on a worker and validates JavaScript envelopes.
 * JournalStore names, rotates and evicts segments, records what eviction lost and reports runs
 * left by a dead process. Driver runs the module commands end to end. drain submits a latch task
 * and waits for the worker to reach it, and events reads every segment back sorted by sequence, so
 * assertions run only after queued writes have landed.
 */
package app.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Process;

import app.nativesupport.NativeSupport;
import app.start.Driver;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class TraceJournalTest {
    /**
     * All tests share this trace id; the cases at 431 and 453 use other ids to check refusal.
     */
    private static final String TRACE = UUID.randomUUID().toString();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static File dir() {
        return new File(app().getNoBackupFilesDir(), "vpn-session-trace-v1");
    }

    // Waits until the controller's worker has run everything submitted so far.
    private static void drain(TunnelController tc) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        tc.submit(true, () -> {
            done.countDown();
            return Unit.INSTANCE;
        });
        // A 20 s wait makes a stuck worker fail the test instead of hanging it.
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    // Every event line of every segment, by sequence.
    private static List<JSONObject> events() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        // Only .jsonl segments are read, so the .rotation-losses file is skipped.
        for (File file : dir().listFiles((d, name) -> name.endsWith(".jsonl"))) {
            for (String line : Files.readAllLines(file.toPath())) {
                events.add(new JSONObject(line));
            }
        }
        // optLong turns a missing sequence into 0, which sorts such a line first.
        events.sort(Comparator.comparingLong(e -> e.optLong("sequence")));
        return events;
    }

    private static List<String> names(List<JSONObject> events) {
        List<String> names = new ArrayList<>();
        events.forEach(e -> names.add(e.optString("event")));
        return names;
    }

    // What the module does with a JavaScript envelope: an envelope that does not parse is answered
    // false, one that does is written by the worker, which answers.
    private static Object send(TunnelController tc, VpnTraceContext ctx, String json) throws Exception {
        // An envelope that fails parsing or validation never reaches the worker and is answered
        // false.
        BridgeObservation observation = TunnelController.parseEnvelope(json, ctx);
        if (observation == null) {
            return false;
        }
        AtomicReference<Object> answer = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // StagedCallback hands the worker's answer to the latch; the caller blocks until it
        // arrives.
        TunnelController.trySend(tc, ctx, false, new StagedCallback(result -> {
            answer.set(result);
            done.countDown();
            return Unit.INSTANCE;
        }, tc, ctx, observation), 0);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return answer.get();
    }

    private static JSONObject event(String producer, long sequence) throws Exception {
        // elapsed_ms and bytes_up both equal the sequence, so each line is distinct. A segment's
        // first line contains "sequence":1, which the rotation test searches for.
        return new JSONObject().put("event_id", UUID.randomUUID().toString()).put("trace_id", TRACE).put("producer", "android_service")
                .put("producer_instance_id", producer).put("sequence", sequence).put("wall_time_ms", System.currentTimeMillis())
                .put("elapsed_ms", sequence).put("event", "traffic_sample").put("data", new JSONObject().put("bytes_up", sequence));
    }

    @Test
    public void traceIsWrittenWithSequencesFromOneAndStopRequestedOnce() throws Exception {
        TunnelController tc = new TunnelController(app(), "android_service");
        Intent intent = new Intent();
        // The context makes the round trip through an Intent, so both attachToIntent and
        // fromIntent are exercised.
        new VpnTraceContext("owner-1", TRACE, 7).attachToIntent(intent);
        SessionController trace = tc.startTrace(VpnTraceContext.fromIntent(intent), "legacy", Map.of("protocol", "vless"));
        trace.post("core_starting", () -> Map.of("result", "started"));
        trace.requestStop("user", "user_requested");
        // The repeated stop request adds nothing: one stop_requested is expected.
        trace.requestStop("user", "user_requested");
        drain(tc);

        List<JSONObject> events = events();
        // startTrace writes native_service_created before any posted event.
        assertEquals(List.of("native_service_created", "core_starting", "stop_requested"), names(events));
        for (int i = 0; i < events.size(); i++) {
            // Sequences run 1, 2, 3, and every line carries this controller's instance id.
            assertEquals(i + 1, events.get(i).getLong("sequence"));
            assertEquals(tc.producerInstanceId, events.get(i).getString("producer_instance_id"));
        }
        assertEquals("legacy", events.get(0).getJSONObject("data").getString("source"));
        assertEquals("vless", events.get(0).getJSONObject("data").getString("protocol"));
        assertEquals("user_requested", events.get(2).getJSONObject("data").getString("reason"));
        // Segment names start with the SHA-256 of the owner key, the build (7) and the producer
        // instance id.
        String prefix = NativeSupport.sha256String("owner-1") + "_7_" + tc.producerInstanceId + "_";
        for (File file : dir().listFiles((d, name) -> name.endsWith(".jsonl"))) {
            assertTrue(file.getName(), file.getName().startsWith(prefix) && JournalStore.SEGMENT_PATTERN.matches(file.getName()));
        }
    }

    @Test
    public void traceContextThatIsNotValidIsRefused() throws Exception {
        String good = new VpnTraceContext("owner-1", TRACE, 7).toJson();
        // Each case breaks one field: an owner key with a space, an upper-case trace id, platform
        // "ios", build 0, and build as the string "7".
        String[][] cases = {{"owner_key", "'owner 1'"}, {"trace_id", "'" + TRACE.toUpperCase() + "'"}, {"platform", "ios"}, {"app_build", "0"}, {"app_build", "'7'"}};
        for (String[] change : cases) {
            Intent intent = new Intent().putExtra("com.artfiltersai.apps.vpn.TRACE_CONTEXT",
                    new JSONObject(good).put(change[0], new JSONObject("{v:" + change[1] + "}").get("v")).toString());
            assertNull(change[0] + "=" + change[1], VpnTraceContext.fromIntent(intent));
        }
        // An intent without the extra gives no context.
        assertNull(VpnTraceContext.fromIntent(new Intent()));
    }

    @Test
    public void envelopeThatPassesTheValidatorIsWrittenAndAnsweredTrueOthersFalse() throws Exception {
        TunnelController tc = new TunnelController(app(), "android_host");
        VpnTraceContext ctx = new VpnTraceContext("owner-2", TRACE, 7);
        tc.startTrace(ctx, "owned", Map.of());
        // The current session is this same context object; at 464 a new context with equal values
        // counts as a replaced session.
        tc.currentSession = ctx;
        String jsProducer = UUID.randomUUID().toString();
        // The observed block supplies the JavaScript producer's instance id and sequence 5, which
        // the written event carries.
        JSONObject observed = new JSONObject().put("producer_instance_id", jsProducer).put("sequence", 5).put("wall_time_ms", 1).put("elapsed_ms", 2);
        JSONObject good = new JSONObject().put("owner_key", "owner-2").put("trace_id", TRACE).put("event", "app_state_changed")
                .put("data", new JSONObject().put("app_state", "background"));
        assertEquals(true, send(tc, ctx, good.toString()));
        assertEquals(true, send(tc, ctx, new JSONObject(good.toString()).put("observed", observed).toString()));

        // Refused changes: an unknown key, another owner, another trace, an unknown event, data
        // that is not an object, a 4100-character field, observed sequence 0, a producer id other
        // than the UUID, a negative wall time and a missing elapsed_ms.
        String[][] cases = {{"extra", "1"}, {"owner_key", "\"owner-3\""}, {"trace_id", "\"" + UUID.randomUUID() + "\""},
            {"event", "\"made_up\""}, {"data", "\"background\""}, {"data", "{device_model:\"" + "m".repeat(4100) + "\"}"},
            {"observed", "{producer_instance_id:\"" + jsProducer + "\",sequence:0,wall_time_ms:1,elapsed_ms:2}"},
            {"observed", "{producer_instance_id:\"js\",sequence:5,wall_time_ms:1,elapsed_ms:2}"},
            {"observed", "{producer_instance_id:\"" + jsProducer + "\",sequence:5,wall_time_ms:-1,elapsed_ms:2}"},
            {"observed", "{producer_instance_id:\"" + jsProducer + "\",sequence:5,wall_time_ms:1}"}};
        for (String[] change : cases) {
            JSONObject bad = new JSONObject(good.toString()).put(change[0], new JSONObject("{v:" + change[1] + "}").get("v"));
            assertEquals(change[0] + "=" + change[1], false, send(tc, ctx, bad.toString()));
        }
        // A session replaced since the envelope came is not written to.
        tc.currentSession = new VpnTraceContext("owner-2", TRACE, 7);
        assertEquals(false, send(tc, ctx, good.toString()));
        drain(tc);

        List<JSONObject> events = events();
        // Only the two good envelopes were written; every refused case and the replaced-session
        // send left nothing.
        assertEquals(List.of("native_service_created", "app_state_changed", "app_state_changed"), names(events));
        JSONObject js = events.stream().filter(e -> e.optString("producer").equals("js")).findFirst().get();
        assertEquals(jsProducer, js.getString("producer_instance_id"));
        assertEquals(5, js.getLong("sequence"));
    }

    @Test
    public void sequencesLostWhenTheQueueIsFullBecomeAGapRecord() throws Exception {
        TunnelController tc = new TunnelController(app(), "android_service");
        VpnTraceContext ctx = new VpnTraceContext("owner-3", TRACE, 7);
        SessionController trace = tc.startTrace(ctx, "legacy", Map.of());
        drain(tc);
        // The worker is held while the queue fills: 240 posts are queued, the 241st is refused.
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // This task blocks the worker, so the posts pile up in the queue until release is counted
        // down.
        tc.submit(true, () -> {
            held.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return Unit.INSTANCE;
        });
        held.await();
        // 241 posts: the queue holds 240, and the last one is refused.
        for (int i = 0; i < 241; i++) {
            trace.post("traffic_sample", () -> Map.of("bytes_up", 1));
        }
        release.countDown();
        drain(tc);

        List<JSONObject> events = events();
        List<JSONObject> gaps = events.stream().filter(e -> e.optString("event").equals("journal_gap")).toList();
        assertEquals(1, gaps.size());
        JSONObject gap = gaps.get(0).getJSONObject("data");
        assertEquals(tc.producerInstanceId, gap.getString("lost_producer_instance_id"));
        // native_service_created took sequence 1, the 240 queued posts took 2 to 241, and the
        // refused post took 242, so the gap covers 242 to 242 with one dropped and 242 is never
        // written.
        assertEquals(242, gap.getLong("lost_sequence_start"));
        assertEquals(242, gap.getLong("lost_sequence_end"));
        assertEquals(1, gap.getLong("dropped_count"));
        assertEquals("quota_exceeded", gap.getString("reason"));
        assertFalse(events.stream().anyMatch(e -> e.optLong("sequence") == 242));
        assertEquals(240, events.stream().filter(e -> e.optString("event").equals("traffic_sample")).count());
    }

    @Test
    public void fullSegmentRotatesAndTheLossesOfAnEvictedOneAreRecorded() throws Exception {
        // Writes go straight to the store under its lock, bypassing the worker queue.
        JournalStore store = new TunnelController(app(), "android_service").getJournal();
        String producer = UUID.randomUUID().toString();
        // 150 events from one producer overflow the first segment into a second, giving two files.
        for (int i = 1; i <= 150; i++) {
            store.withLock(new BodyWriteTask(store, "owner-4", 7, event(producer, i)));
        }
        File[] segments = dir().listFiles((d, name) -> name.contains(producer));
        assertEquals(2, segments.length);
        // The trailing comma stops "sequence":1 from matching 10 to 19 or 100 to 150, so this
        // picks the segment that began the producer's run.
        File first = Files.readAllLines(segments[0].toPath()).get(0).contains("\"sequence\":1,") ? segments[0] : segments[1];
        // Every line in the first segment is lost once it is evicted, so its line count is the
        // expected loss.
        int lost = Files.readAllLines(first.toPath()).size();
        // Backdating by one hour makes it the oldest segment, the first to be evicted.
        first.setLastModified(System.currentTimeMillis() - 3_600_000);
        // 256 files at most: a segment for each new producer until the oldest one is evicted.
        while (first.exists()) {
            // Each write uses a new producer and so opens a new segment.
            store.withLock(new BodyWriteTask(store, "owner-4", 7, event(UUID.randomUUID().toString(), 1)));
        }
        // Eviction holds the directory at 256 segments, not counting the losses file.
        assertEquals(256, dir().listFiles((d, name) -> !name.equals(".rotation-losses")).length);

        Object reports = store.withLock(new EventBatchTask(store, "owner-4", 1));
        // The loss is reported once for scope 7 and this trace: sequences 1 to lost, count lost.
        // The second read returns an empty list, so the report was consumed.
        assertEquals(List.of(new RotationReport(7, TRACE, new VpnTraceGap(producer, 1L, (long) lost, lost))), reports);
        assertEquals(List.of(), store.withLock(new EventBatchTask(store, "owner-4", 1)));
    }

    @Test
    public void runLeftByAnEarlierProcessIsReportedAtTheNextStart() throws Exception {
        // This controller leaves a run marker behind, then an exit record is added for this
        // process's ":xray" process name.
        TunnelController earlier = new TunnelController(app(), "android_service");
        earlier.startTrace(new VpnTraceContext("owner-5", TRACE, 7), "legacy", Map.of());
        drain(earlier);
        // The earlier process dies without cleaning up; the system records its exit.
        shadowOf(app().getSystemService(ActivityManager.class)).addApplicationExitInfo(ApplicationExitInfoBuilder.newBuilder()
                .setPid(Process.myPid()).setProcessName(app().getPackageName() + ":xray").setTimestamp(System.currentTimeMillis())
                .setReason(2).setStatus(9).build());

        // The next controller's startTrace finds the earlier marker and the exit record.
        TunnelController next = new TunnelController(app(), "android_service");
        String nextTrace = UUID.randomUUID().toString();
        next.startTrace(new VpnTraceContext("owner-5", nextTrace, 7), "owned", Map.of());
        drain(next);

        List<JSONObject> reported = events().stream().filter(e -> e.optString("event").startsWith("previous_")).toList();
        // Both reports carry the earlier trace id and source "legacy"; the exit reason 2 and
        // status 9 are copied from the exit record.
        assertEquals(List.of("previous_run_unfinished", "previous_process_exit"), names(reported));
        for (JSONObject e : reported) {
            assertEquals(TRACE, e.getString("trace_id"));
            assertEquals("legacy", e.getJSONObject("data").getString("source"));
        }
        assertEquals("process_died", reported.get(0).getJSONObject("data").getString("reason"));
        assertEquals(2, reported.get(1).getJSONObject("data").getInt("process_exit_reason"));
        assertEquals(9, reported.get(1).getJSONObject("data").getInt("process_exit_status"));
        // The marker now names the new run, which is not reported again.
        String marker = new String(Files.readAllBytes(next.getJournal().runFile("owner-5").toPath()));
        assertEquals(nextTrace, new JSONObject(marker).getString("trace"));
    }

    @Test
    public void theOwnersBatchIsReadAgainUntilAcknowledgedThenHoldsOnlyLaterEvents() throws Exception {
        // Driver runs module command strings; its output is discarded.
        Driver driver = new Driver(app(), new PrintStream(OutputStream.nullOutputStream()));
        String trace = new VpnTraceContext("owner-batch", TRACE, 7).toJson();
        String envelope = "recordTraceEvent [" + trace + ", {\"owner_key\":\"owner-batch\",\"trace_id\":\"" + TRACE + "\",\"event\":\"plan_requested\",\"data\":{}}]";
        driver.run(envelope);
        // The same envelope is recorded twice, so the batch holds two events.
        driver.run(envelope);
        JSONObject batch = new JSONObject((String) driver.run("readTraceBatch [" + trace + "]").value);
        assertEquals(2, batch.getJSONArray("events").length());
        String batchId = batch.getString("batch_id");
        // Reading again before acknowledgement returns the same batch id.
        assertEquals(batchId, new JSONObject((String) driver.run("readTraceBatch [" + trace + "]").value).getString("batch_id"));
        assertEquals(true, driver.run("acknowledgeTraceBatch [" + trace + ", \"" + batchId + "\"]").value);
        driver.run(envelope);
        // After acknowledgement only the later event remains, under a new batch id.
        JSONObject next = new JSONObject((String) driver.run("readTraceBatch [" + trace + "]").value);
        assertEquals(1, next.getJSONArray("events").length());
        assertFalse(batchId.equals(next.getString("batch_id")));
        driver.backend.close();
    }

    @Test
    public void scopesAndSegmentsWithoutTraceOrFileHashLikeTheirEquals() {
        // Equal scopes and segments with null trace or file fields must also hash equally.
        assertEquals(new RotationScope("owner", 1, null).hashCode(), new RotationScope("owner", 1, null).hashCode());
        assertEquals(new Segment(null, "owner", 1, "instance", false).hashCode(), new Segment(null, "owner", 1, "instance", false).hashCode());
    }

    @Test
    public void theServiceDestroyEndsTheRunWithThreeEventsAndClearsItsMarker() throws Exception {
        Driver driver = new Driver(app(), new PrintStream(OutputStream.nullOutputStream()));
        String traceId = UUID.randomUUID().toString();
        // Consent is recorded first, then a connection with a SOCKS inbound on port 10811, a
        // freedom outbound and a trace context is opened and closed.
        driver.run("system vpn-consent held");
        driver.run("connectVpn [{\"inbounds\":[{\"protocol\":\"socks\",\"listen\":\"127.0.0.1\",\"port\":10811}],\"outbounds\":[{\"protocol\":\"freedom\"}]}, null, null, null, [], "
                + new VpnTraceContext("owner-run", traceId, 7).toJson() + "]");
        driver.run("disconnectVpn []");
        // Waits for the service's own trace worker, which writes the destroy events.
        drain(driver.vpn.serviceTrace);
        List<JSONObject> events = events();
        // Keeps only this trace's events from the service producer.
        events.removeIf(e -> !e.optString("producer").equals("android_service") || !e.optString("trace_id").equals(traceId));
        List<JSONObject> last = events.subList(events.size() - 3, events.size());
        assertEquals(List.of("native_stopped", "cleanup_finished", "native_service_destroyed"), names(last));
        assertEquals("service_destroy", last.get(1).getJSONObject("data").getString("reason"));
        assertEquals("ok", last.get(1).getJSONObject("data").getString("result"));
        assertEquals("ok", last.get(2).getJSONObject("data").getString("result"));
        // The three final events have consecutive sequences, so nothing was written between them.
        assertEquals(last.get(0).getLong("sequence") + 2, last.get(2).getLong("sequence"));
        // The run marker, named from the SHA-256 of the owner key, is deleted when the run ends.
        assertFalse(new File(dir(), "run_" + NativeSupport.sha256String("owner-run") + ".json").exists());
        driver.backend.close();
    }
}
