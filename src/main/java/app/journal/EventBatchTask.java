/*
 * Builds and reads pending upload data from a JournalStore for one owner, with kind choosing the
 * job. Kind 0 returns an already open batch if there is one; otherwise it collects fresh, unique
 * events from the owner's segments of a single build, capped at 128 events and 65536 bytes of
 * JSON, and stores the batch before returning it. Kind 1 moves a selection of the owner's
 * rotation-loss entries out of the store and turns them into reports. The default kind reads the
 * owner's run file back as a heartbeat when it is small and not expired.
 */
package app.journal;

import V6.j_2;
import V6.k_2;
import V6.o_2;
import V6.q_2;
import app.core.Clamps;
import app.core.FileText;
import app.heartbeat.HeartbeatInput;
import app.nativesupport.NativeSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventBatchTask implements Function0 {
    public final int kind;
    public final JournalStore store;
    public final String owner;

    public EventBatchTask(JournalStore journalStore, String owner, int kind) {
        this.kind = kind;
        this.store = journalStore;
        this.owner = owner;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public final Object invoke() {
        try {
            int kind = this.kind;
            JournalStore store = this.store;
            String owner = this.owner;
            switch (kind) {
                case 0: {
                    long now = ((Number) CurrentTimeMillisSupplier.CURRENT_TIME_MILLIS.invoke()).longValue();
                    // Stored owners are compared in hashed form, so the raw owner string goes
                    // through NativeSupport.sha256String before any lookup.
                    String ownerHash = NativeSupport.sha256String(owner);
                    // recoverPending runs before openBatch so that openBatch sees its effects;
                    // when openBatch yields a snapshot, its body is returned and no new batch is
                    // built.
                    store.recoverPending(now, ownerHash);
                    Snapshot body = store.openBatch(now, ownerHash);
                    if (body != null) {
                        return body.body;
                    }
                    JSONArray events = new JSONArray();
                    // eventIds drops an event id seen in an earlier segment, and it is later
                    // passed to writeBatch as the set of ids in the batch.
                    LinkedHashSet<String> eventIds = new LinkedHashSet<>();
                    JSONObject batch = null;
                    int size = 0;
                    for (Segment segment : (List<Segment>) store.listSegments(now)) {
                        String segmentOwner = segment.owner;
                        File segmentFile = segment.file;
                        int build = segment.build;
                        // Only segments owned by the hashed owner are read, and once the batch
                        // exists only those with the same build as its app_build, so one batch
                        // never mixes builds.
                        if (Intrinsics.areEqual(segmentOwner, ownerHash) && (batch == null || build == batch.getInt("app_build"))) {
                            List<EventRecord> records = store.readEvents(segmentFile);
                            ArrayList<EventRecord> fresh = new ArrayList<>();
                            for (EventRecord record : records) {
                                if (!JournalStore.isExpired(record.event.getLong("wall_time_ms"), now)) {
                                    fresh.add(record);
                                }
                            }
                            // Expired events are dropped from the segment file.
                            if (fresh.size() < records.size()) {
                                // The segment file is rewritten only when something was dropped,
                                // so unchanged segments are left alone.
                                store.rewriteEvents(segmentFile, fresh);
                            }
                            for (EventRecord record : fresh) {
                                String eventId = record.event.getString("event_id");
                                if (eventIds.contains(eventId)) {
                                    continue;
                                }
                                if (batch == null) {
                                    // The envelope is created on the first accepted event and
                                    // takes its app_build from that segment; size starts as the
                                    // UTF-8 length of the envelope with an empty events array.
                                    batch = new JSONObject()
                                        .put("schema_version", 1)
                                        .put("batch_id", UUID.randomUUID().toString())
                                        .put("platform", "android")
                                        .put("app_build", build)
                                        .put("events", events);
                                    size = EventValidator.utf8Length(batch.toString());
                                }
                                // The first event is counted one byte shorter than later ones: a
                                // 200-byte line adds 199 while eventIds is empty and 200
                                // afterwards.
                                int recordSize = EventValidator.utf8Length(record.line) - (eventIds.isEmpty() ? 1 : 0);
                                // The count cap is checked before the size cap; either one ends
                                // this segment's loop, and the check after the loop decides
                                // whether to scan further segments.
                                if (events.length() >= 128) {
                                    break;
                                }
                                int total = size + recordSize;
                                // Worked case: at size 65000 a 600-byte record gives 65600, above
                                // 65536, so it is left out of this batch and the loop ends.
                                if (total > 65536) {
                                    break;
                                }
                                events.put(record.event);
                                eventIds.add(eventId);
                                size = total;
                            }
                            // Scanning stops once 128 events are in or fewer than 1024 bytes of
                            // room remain; size 64600 gives 65624 > 65536 and ends the scan.
                            if (events.length() >= 128 || size + 1024 > 65536) {
                                break;
                            }
                        }
                    }
                    // batch can exist with no events when the first record alone exceeded the size
                    // cap; in that case nothing is written and null is returned.
                    if (!eventIds.isEmpty() && batch != null) {
                        // Walks every event index for the smallest wall_time_ms, starting from the
                        // first event.
                        p7.b_2 indices = Clamps.until(0, events.length()).iterator();
                        if (!indices.c) {
                            throw new NoSuchElementException();
                        }
                        long oldest = events.getJSONObject(indices.nextInt()).getLong("wall_time_ms");
                        while (indices.c) {
                            long wallTime = events.getJSONObject(indices.nextInt()).getLong("wall_time_ms");
                            if (oldest > wallTime) {
                                oldest = wallTime;
                            }
                        }
                        File file = store.batchFile(ownerHash);
                        String text = new JSONObject().put("owner", ownerHash).put("body", batch).toString();
                        // The stored time is the earlier of now and the oldest event, so an event
                        // stamped in the future cannot push it past now.
                        store.writeBatch(file, text, Math.min(now, oldest), eventIds);
                        return batch;
                    }
                    return null;
                }
                case 1: {
                    long now = ((Number) CurrentTimeMillisSupplier.CURRENT_TIME_MILLIS.invoke()).longValue();
                    String ownerHash = NativeSupport.sha256String(owner);
                    // rotations holds every owner's entries; owned copies only this owner's, in
                    // the same iteration order, since both maps are LinkedHashMaps.
                    LinkedHashMap rotations = store.readRotationLosses(now);
                    LinkedHashMap owned = new LinkedHashMap<>();
                    for (Map.Entry entry : (Set<Map.Entry>) rotations.entrySet()) {
                        if (Intrinsics.areEqual(((RotationScope) entry.getKey()).owner, ownerHash)) {
                            owned.put(entry.getKey(), entry.getValue());
                        }
                    }
                    Iterable taken = j_2.T(4, owned.entrySet());
                    int capacity = MapsKt.mapCapacity(k_2.x(taken));
                    // The new map's initial capacity is never below 16.
                    LinkedHashMap selected = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                    for (Map.Entry entry : (Iterable<Map.Entry>) taken) {
                        selected.put(entry.getKey(), entry.getValue());
                    }
                    Collection result;
                    if (selected.isEmpty()) {
                        result = q_2.a;
                    } else {
                        Iterator iterator = selected.keySet().iterator();
                        while (iterator.hasNext()) {
                            // Selected entries are removed from the full map, and the rest,
                            // including other owners' entries, is written back, so the stored map
                            // no longer contains them.
                            rotations.remove((RotationScope) iterator.next());
                        }
                        store.writeRotationLosses(rotations, now);
                        result = new ArrayList<>();
                        for (Map.Entry entry : (Set<Map.Entry>) selected.entrySet()) {
                            RotationScope key = (RotationScope) entry.getKey();
                            // Each gap from an entry's GapTracker becomes one RotationReport
                            // tagged with that scope's build and trace.
                            Iterable losses = ((RotationEntry) entry.getValue()).losses.toGaps();
                            ArrayList reports = new ArrayList<>(k_2.x(losses));
                            for (VpnTraceGap loss : (Iterable<VpnTraceGap>) losses) {
                                reports.add(new RotationReport(key.build, key.trace, loss));
                            }
                            o_2.y(result, reports);
                        }
                    }
                    return result;
                }
                default: {
                    File file = store.runFile(owner);
                    if (file.isFile()) {
                        long length = file.length();
                        // Only files of 1 to 1024 bytes are parsed; an empty or larger file is
                        // ignored and kept on disk.
                        if (1L <= length && length < 1025L) {
                            VpnSessionTraceRun heartbeat = HeartbeatInput.parse(FileText.readText(file, Charsets.UTF_8));
                            if (heartbeat != null) {
                                if (!JournalStore.isExpired(heartbeat.started, ((Number) CurrentTimeMillisSupplier.CURRENT_TIME_MILLIS.invoke()).longValue())) {
                                    return heartbeat;
                                }
                                // An expired heartbeat's file is deleted and null returned; when
                                // parse returns null the file is left in place.
                                file.delete();
                            }
                        }
                    }
                    return null;
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }
}
