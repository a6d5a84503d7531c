/*
 * Keeps a directory-backed journal of JSON events. appendEvent writes each event as one line into
 * size-capped segment files named by owner hash, build, producer instance and urgency, and
 * removeAcknowledged later strips acknowledged event ids from them. Batch files, quarantine files,
 * run markers and a rotation-loss record share the same directory. listEntries classifies its
 * files by name and drops expired ones, and ensureCapacity keeps the aligned total under
 * quotaBytes and the count at 256 or fewer by evicting other files and recording lost segment
 * sequences as gaps. withLock serialises work and first recovers pending quarantines; whole-file
 * writes go through atomicWrite's temporary file and rename.
 */
package app.journal;

import app.filters.EntryFilter;
import app.gaps.GapTracker;
import app.ordering.PrimaryOrder;

import e0.MatcherMatchResult;

import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import r7.FilteringSequence;

import kotlin.text.Charsets;
import s7.Regex;

import kotlin.Result.Failure;

import V6.EmptyList;
import V6.EmptySet;

public final class JournalStore {
    /**
     * Exactly 64 lowercase hex characters; readRotationLosses uses it to reject stored owner
     * hashes of any other shape.
     */
    public static final Regex HASH_PATTERN = new Regex("[0-9a-f]{64}");
    /**
     * Event names in this set make appendEvent route the event to an "_urgent" segment rather than
     * a "_normal" one, and listEntries classifies such files as PRIORITY_SEGMENT.
     */
    public static final Set STOP_REASONS = V6.B.u(
            new String[]{
                    "stop_requested",
                    "native_stopped",
                    "cleanup_finished",
                    "core_failed",
                    "health_grace_expired",
                    "native_service_destroyed",
                    "previous_process_exit",
                    "previous_run_unfinished",
                    "journal_gap"
            });
    /**
     * Shared by every instance in the process, so two stores on the same directory still serialise
     * inside withLock before the file lock is taken.
     */
    public static final Object MONITOR = new Object();
    /**
     * Group 1 is the owner hash, group 2 the build (1 to 10 digits), and group 3 the producer
     * instance id. The second 36-character field is the per-file random UUID from appendEvent, and
     * the urgency suffix is optional. listSegments and ensureCapacity read these groups back by
     * index.
     */
    public static final Regex SEGMENT_PATTERN = new Regex("([0-9a-f]{64})_([0-9]{1,10})_([0-9a-f-]{36})_[0-9a-f-]{36}(?:_(?:urgent|normal))?\\.jsonl");
    public static final Regex BATCH_PATTERN = new Regex("[0-9a-f]{64}\\.batch");
    public static final Regex QUARANTINE_PATTERN = new Regex("[0-9a-f]{64}\\.[0-9a-f-]{36}\\.quarantine");
    public static final Regex QUARANTINE_PENDING_PATTERN = new Regex("[0-9a-f]{64}\\.[0-9a-f-]{36}\\.quarantine-pending");
    public static final Regex MARKER_PATTERN = new Regex("run_[0-9a-f]{64}\\.json");
    /**
     * Null until the first recovery pass in withLock. It is per instance, so the one-minute
     * throttle is not shared between stores on the same directory.
     */
    public Long lastRotationMillis;
    public final File dir;
    public final long reservedBatchBytes;
    public final long quotaBytes;

    public JournalStore(File dir) {
        this.dir = dir;
        // alignedSize(65636) = (65636 + 4095) / 4096 * 4096 + 512 = 17 * 4096 + 512 = 70144 bytes
        // held back for a batch file.
        reservedBatchBytes = alignedSize(65636L);
        // With alignedSize(28672) = 7 * 4096 + 512 = 29184, the quota is 4177920 - 70144 - 29184 =
        // 4078592 bytes for all other entries.
        quotaBytes = 4177920L - reservedBatchBytes - alignedSize(28672L);
    }

    // Rounds up to whole 4 KiB blocks and adds a fixed per-file overhead.
    public static long alignedSize(long size) {
        long block = 4096;
        // Sizes below one count as one, so an empty file costs 4096 + 512 = 4608. A 5000-byte file
        // costs (5000 + 4095) / 4096 = 2 blocks, giving 8192 + 512 = 8704.
        return ((size < 1L ? 1L : size) + 4095) / block * block + 512L;
    }

    // True when the timestamp is more than seven days older than now.
    public static boolean isExpired(long wall, long now) {
        return wall < now - 604800000L;
    }

    /**
     * Returns null when the file is absent, empty, 65637 bytes or larger, unparsable, or fails any
     * requirement. Every failure inside the try is captured as a Result failure, so this method
     * never throws for bad content.
     */
    public static Snapshot readBatch(File file, String expectedOwner) {
        boolean isFile = file.isFile();
        Snapshot snapshot = null;
        if (isFile) {
            long length = file.length();
            if (1L <= length && length < 65637L) {
                Object parsed;
                try {
                    JSONObject object = new JSONObject(FilesKt.readText(file, Charsets.UTF_8));
                    // A batch stored under a different owner is rejected, so one owner's batch is
                    // never read as another's.
                    if (!Intrinsics.areEqual(object.opt("owner"), expectedOwner)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    JSONObject body = object.getJSONObject("body");
                    String batchId = body.getString("batch_id");
                    if (!EventValidator.UUID_PATTERN.matches(batchId)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    JSONArray events = body.optJSONArray("events");
                    // A missing "events" array is allowed and yields an empty id set; more than
                    // 128 events rejects the whole batch.
                    if (events != null && events.length() > 128) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    Set eventIds;
                    if (events == null) {
                        eventIds = EmptySet.INSTANCE;
                    } else {
                        ArrayList list = new ArrayList<>();
                        for (int index = 0; index < events.length(); index++) {
                            JSONObject item = events.optJSONObject(index);
                            Object value;
                            if (item != null) {
                                value = item.opt("event_id");
                            } else {
                                value = null;
                            }
                            String eventId;
                            if (value instanceof String) {
                                eventId = (String) value;
                            } else {
                                eventId = null;
                            }
                            // Events without a string event_id matching the UUID pattern are
                            // skipped. They stay in the body but are left out of the id set that
                            // eviction and acknowledgement rely on.
                            if (eventId == null || !EventValidator.UUID_PATTERN.matches(eventId)) {
                                eventId = null;
                            }
                            if (eventId != null) {
                                list.add(eventId);
                            }
                        }
                        eventIds = V6.j_2.a0(list);
                    }
                    parsed = new Snapshot(body, batchId, eventIds);
                } catch (Throwable th) {
                    parsed = ResultKt.createFailure(th);
                }
                if (!(parsed instanceof Failure)) {
                    snapshot = (Snapshot) parsed;
                }
            }
        }
        return snapshot;
    }

    /**
     * Rejects a bad owner token, a non-positive build or an invalid event before touching the
     * disk. All throwables, checked ones included, leave through sneakyThrow unchanged.
     */
    public final void appendEvent(JSONObject event, String owner, int build) {
        try {
            if (!EventValidator.TOKEN_PATTERN.matches(owner) || build <= 0 || !EventValidator.isValidEvent(event)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            long now = ((Number) CurrentTimeMillisSupplier.CURRENT_TIME_MILLIS.invoke()).longValue();
            String line = event + "\n";
            int utf8Length = EventValidator.utf8Length(line);
            // Segment names carry the owner's SHA-256 rather than the owner itself, so matching
            // below compares hashes.
            String ownerHash = app.nativesupport.NativeSupport.sha256String(owner);
            String instance = event.getString("producer_instance_id");
            String eventName = event.getString("event");
            boolean urgent = STOP_REASONS.contains(eventName);
            List segments = listSegments(now);
            // Walks the sorted segments from the end, so the last segment in listSegments' order
            // with the same owner hash, build, instance and urgency receives the event.
            ListIterator listIterator = segments.listIterator(segments.size());
            Segment match = null;
            while (listIterator.hasPrevious()) {
                Segment candidate = (Segment) listIterator.previous();
                if (Intrinsics.areEqual(candidate.owner, ownerHash) && candidate.build == build
                        && Intrinsics.areEqual(candidate.instance, instance) && candidate.priority == urgent) {
                    match = candidate;
                    break;
                }
            }
            File file = match != null ? match.file : null;
            if (file != null) {
                RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
                try {
                    if (randomAccessFile.length() > 0L) {
                        randomAccessFile.seek(randomAccessFile.length() - 1L);
                        // A missing trailing newline means a torn write: keep only the complete records.
                        if (randomAccessFile.read() != 10) {
                            // readEvents stops at the first bad or unterminated line, so the file
                            // is cut right after the last good line before it. Any later complete
                            // lines are dropped too, and a file readEvents refuses yields length
                            // zero.
                            Iterator it = readEvents(file).iterator();
                            int validLength = 0;
                            while (it.hasNext()) {
                                EventRecord eventRecord = (EventRecord) it.next();
                                // EventRecord.line keeps its trailing newline, so the summed UTF-8
                                // lengths are the byte offset just past each kept record.
                                validLength += EventValidator.utf8Length(eventRecord.line);
                            }
                            randomAccessFile.setLength(validLength);
                            file.setLastModified(now);
                        }
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(randomAccessFile, th);
                    }
                }
                randomAccessFile.close();
            }
            // A segment is rolled over once the new line would push it past 32768 bytes, the
            // largest size readEvents will read. For example, 32700 + 100 = 32800 > 32768 starts a
            // fresh file with a new random UUID.
            if (file == null || file.length() + utf8Length > 32768) {
                String urgency = urgent ? "urgent" : "normal";
                String name = ownerHash + "_" + build + "_" + instance + "_" + UUID.randomUUID() + "_" + urgency + ".jsonl";
                file = new File(this.dir, name);
            }
            // For a new file length() is zero, so the quota check is for the line alone; for an
            // existing segment it is the grown size. If space cannot be made this throws and
            // nothing is written.
            ensureCapacity(file, utf8Length + file.length(), now, EmptySet.INSTANCE);
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            try {
                byte[] bytes = line.getBytes(Charsets.UTF_8);
                fileOutputStream.write(bytes);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(fileOutputStream, th);
                }
            }
            fileOutputStream.close();
            // The modification time drives expiry in listEntries, so each append restarts the
            // segment's seven-day lifetime.
            file.setLastModified(now);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Makes room for the encoded length first, passing writtenIds so eviction does not record
     * those events as lost, then replaces the file with the given modification time.
     */
    public final void writeBatch(File file, String text, long lastModified, Set writtenIds) throws IOException, JSONException {
        byte[] bytes = text.getBytes(Charsets.UTF_8);
        ensureCapacity(file, bytes.length, ((Number) CurrentTimeMillisSupplier.CURRENT_TIME_MILLIS.invoke()).longValue(), writtenIds);
        atomicWrite(file, bytes, lastModified);
    }

    /**
     * An empty id set returns without listing the directory. Only segments whose owner hash
     * matches are read, and a segment is rewritten only when at least one record was removed.
     */
    public final void removeAcknowledged(String ownerHash, Set acknowledgedIds, long now) {
        try {
            if (!acknowledgedIds.isEmpty()) {
                ArrayList owned = new ArrayList<>();
                for (Object obj : listSegments(now)) {
                    if (Intrinsics.areEqual(((Segment) obj).owner, ownerHash)) {
                        owned.add(obj);
                    }
                }
                int size = owned.size();
                int index = 0;
                while (index < size) {
                    Segment segment = (Segment) owned.get(index);
                    index++;
                    List readEvents = readEvents(segment.file);
                    ArrayList arrayList = new ArrayList<>();
                    Iterator it = readEvents.iterator();
                    while (it.hasNext()) {
                        Object obj = it.next();
                        // getString throws when a record lacks "event_id"; the throwable is
                        // rethrown unchanged through sneakyThrow.
                        if (!acknowledgedIds.contains(((EventRecord) obj).event.getString("event_id"))) {
                            arrayList.add(obj);
                        }
                    }
                    if (arrayList.size() != readEvents.size()) {
                        rewriteEvents(segment.file, arrayList);
                    }
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final boolean recordObservations(String owner, VpnSessionTraceRun run, List observations) {
        // The DeferredTask runs inside withLock, and its result is returned as a Boolean.
        return (Boolean) withLock(new DeferredTask(this, owner, run, observations));
    }

    public final ArrayList listEntries(long now) {
        File[] files = this.dir.listFiles();
        // listFiles returns null when the directory is missing or unreadable, which is treated as
        // an empty directory.
        if (files == null) {
            files = new File[0];
        }
        ArrayList arrayList = new ArrayList<>();
        for (File file : files) {
            FileEntry fileEntry = null;
            // The rotation-loss file is never listed, so it is neither counted against the quota
            // nor evicted.
            if (!Intrinsics.areEqual(file.getName(), ".rotation-losses")) {
                FileKind kind;
                String name = file.getName();
                if (Intrinsics.areEqual(name, ".pending") || BATCH_PATTERN.matches(name)) {
                    kind = FileKind.BATCH;
                } else if (QUARANTINE_PENDING_PATTERN.matches(name)) {
                    kind = FileKind.QUARANTINE_PENDING;
                } else if (QUARANTINE_PATTERN.matches(name)) {
                    kind = FileKind.QUARANTINE;
                } else if (MARKER_PATTERN.matches(name)) {
                    kind = FileKind.MARKER;
                } else if (!SEGMENT_PATTERN.matches(name)) {
                    // Anything else, including ".lock" and ".rewrite", is PROTECTED. Protected
                    // files are listed and counted but are never expired here.
                    kind = FileKind.PROTECTED;
                } else if (s7.m_2.D(name, "_urgent.jsonl")) {
                    kind = FileKind.PRIORITY_SEGMENT;
                } else {
                    kind = FileKind.SEGMENT;
                }
                // Expired files are dropped unless protected or still awaiting recovery.
                if (kind == FileKind.PROTECTED || kind == FileKind.QUARANTINE_PENDING
                        || !isExpired(file.lastModified(), now) || !file.delete()) {
                    fileEntry = new FileEntry(file, kind);
                }
            }
            if (fileEntry != null) {
                arrayList.add(fileEntry);
            }
        }
        return arrayList;
    }

    // Runs the action under the process-wide monitor and an exclusive file lock;
    // leftover pending quarantines are recovered at most once a minute.
    public final Object withLock(Function0 action) {
        try {
            synchronized (MONITOR) {
                // The second isDirectory check covers a directory created by someone else between
                // the first check and mkdirs.
                if (!this.dir.isDirectory() && !this.dir.mkdirs() && !this.dir.isDirectory()) {
                    throw new IllegalStateException("Check failed.");
                }
                RandomAccessFile randomAccessFile = new RandomAccessFile(new File(this.dir, ".lock"), "rw");
                Object result;
                try {
                    // The channel lock excludes other processes, while MONITOR excludes other
                    // threads here. Both are held for the whole action.
                    FileLock lock = randomAccessFile.getChannel().lock();
                    try {
                        File file = new File(this.dir, ".rewrite");
                        // A leftover ".rewrite" is a temporary from an atomicWrite that never
                        // reached its rename. It is removed before any new write can reuse the
                        // name.
                        if (file.exists() && !file.delete()) {
                            throw new IllegalStateException("Check failed.");
                        }
                        long now = ((Number) CurrentTimeMillisSupplier.CURRENT_TIME_MILLIS.invoke()).longValue();
                        Long last = this.lastRotationMillis;
                        boolean recent = false;
                        if (last != null) {
                            long elapsed = now - last.longValue();
                            // Only an elapsed time from 0 up to 59999 ms counts as recent. If the
                            // clock went backwards, for example last = 1000 and now = 500, elapsed
                            // is -500 and recovery runs again.
                            recent = 0L <= elapsed && elapsed < 60000L;
                        }
                        if (!recent) {
                            this.lastRotationMillis = now;
                            File file2 = new File(this.dir, ".rotation-losses");
                            if (file2.exists() && isExpired(file2.lastModified(), now)) {
                                file2.delete();
                            }
                            // Entries are filtered by EntryFilter built with this store and the
                            // current time; each entry that passes is handed to recoverPending.
                            V6.i entries = V6.j_2.B(listEntries(now));
                            EntryFilter filter = new EntryFilter(this, now);
                            FilteringSequence pending = new FilteringSequence(entries, true, filter);
                            for (Iterator iterator = ((Object) pending instanceof r7.c_2 ? ((r7.c_2) (Object) pending).take()
                                    : new r7.m_2(pending)).iterator(); iterator.hasNext();) {
                                FileEntry entry = (FileEntry) iterator.next();
                                try {
                                    String name = entry.file.getName();
                                    recoverPending(now, s7.f_2.i0(name, '.'));
                                } catch (Throwable th) {
                                    // A failure while recovering one entry is swallowed, so the
                                    // remaining entries are still processed and the action still
                                    // runs.
                                    ResultKt.createFailure(th);
                                }
                            }
                        }
                        // The action runs even when recovery was skipped or partly failed, and its
                        // result is returned after the lock and file are released.
                        result = action.invoke();
                    } catch (Throwable th2) {
                        try {
                            throw th2;
                        } finally {
                            N1.a_2.d(lock, th2);
                        }
                    }
                    N1.a_2.d(lock, null);
                } catch (Throwable th4) {
                    try {
                        throw th4;
                    } finally {
                        CloseableKt.closeFinally(randomAccessFile, th4);
                    }
                }
                randomAccessFile.close();
                return result;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Evicts the oldest evictable files until the new size fits the quota,
    // remembering the sequences lost from evicted segments.
    public final void ensureCapacity(File file, long newSize, long now, Set writtenIds) throws JSONException {
        // The target file's current entry, if listed, is found first so its existing aligned size
        // can be swapped for the new one.
        ArrayList listEntries = listEntries(now);
        int size = listEntries.size();
        int index = 0;
        Object obj;
        do {
            if (index >= size) {
                obj = null;
                break;
            }
            obj = listEntries.get(index);
            index++;
        } while (!((FileEntry) obj).file.equals(file));
        FileEntry fileEntry = (FileEntry) obj;
        long used = 0L;
        long alignedSize = fileEntry != null ? alignedSize(fileEntry.file.length()) : 0L;
        long alignedSize2 = alignedSize(newSize);
        int size1 = listEntries.size();
        int index1 = 0;
        while (index1 < size1) {
            Object entry = listEntries.get(index1);
            index1++;
            used = alignedSize(((FileEntry) entry).file.length()) + used;
        }
        // For example, used = 100000 with the target at 8704 growing to a new size aligned at
        // 13312 gives total = 100000 + 13312 - 8704 = 104608.
        long total = used + alignedSize2 - alignedSize;
        // A target not yet on disk adds one file. With 256 entries already listed, writing a new
        // file gives 257, which forces eviction even when the bytes fit.
        int count = listEntries.size() + (fileEntry == null ? 1 : 0);
        long quota = this.quotaBytes;
        if (total > quota || count > 256) {
            ArrayList arrayList = new ArrayList<>();
            int size2 = listEntries.size();
            int index2 = 0;
            while (index2 < size2) {
                Object next = listEntries.get(index2);
                index2++;
                FileEntry fileEntry2 = (FileEntry) next;
                // The target itself and kinds with no eviction order are never candidates, so
                // protected and in-use files survive.
                if (!fileEntry2.file.equals(file) && fileEntry2.kind.evictionOrder != null) {
                    arrayList.add(next);
                }
            }
            PrimaryOrder selector = new PrimaryOrder(1);
            SortComparator byOrder = new SortComparator(0, selector);
            LinkedHashMap losses = null;
            for (FileEntry fileEntry3 : (List<FileEntry>) V6.j_2.S(arrayList, new SortComparator(1, byOrder))) {
                File file2 = fileEntry3.file;
                String name = file2.getName();
                Matcher matcher = SEGMENT_PATTERN.nativePattern.matcher(name);
                MatcherMatchResult matchResult;
                if (!matcher.matches()) {
                    matchResult = null;
                } else {
                    matchResult = new MatcherMatchResult(matcher, name);
                }
                List groups;
                if (matchResult != null) {
                    groups = matchResult.getGroupValues();
                } else {
                    groups = null;
                }
                Collection survivors;
                if (groups != null) {
                    String ownerHash = (String) groups.get(1);
                    Snapshot readBatch = readBatch(batchFile(ownerHash), ownerHash);
                    if (readBatch == null) {
                        readBatch = readBatch(new File(this.dir, ".pending"), ownerHash);
                    }
                    Set empty = EmptySet.INSTANCE;
                    Set pendingIds = readBatch != null ? readBatch.ids : empty;
                    // When the file being written is this owner's batch, its incoming ids are
                    // excluded as well, so events moving into that batch are not recorded as lost.
                    Set writingIds = Intrinsics.areEqual(file.getName(), ownerHash + ".batch") ? writtenIds : empty;
                    Iterable readEvents = readEvents(file2);
                    ArrayList arrayList2 = new ArrayList<>();
                    survivors = arrayList2;
                    for (Object obj3 : readEvents) {
                        EventRecord eventRecord = (EventRecord) obj3;
                        String string = eventRecord.event.getString("event_id");
                        // Events already held in a pending batch and journal_gap events are not
                        // counted as losses; only the rest become gap ranges.
                        if (!pendingIds.contains(string) && !writingIds.contains(string)
                                && !Intrinsics.areEqual(eventRecord.event.getString("event"), "journal_gap")) {
                            arrayList2.add(obj3);
                        }
                    }
                } else {
                    survivors = EmptyList.INSTANCE;
                }
                long alignedSize3 = alignedSize(file2.length());
                // A file that cannot be deleted frees nothing, so the totals are left as they are
                // and the next candidate is tried.
                if (!file2.delete()) {
                    continue;
                }
                total -= alignedSize3;
                count--;
                if (!survivors.isEmpty() && groups != null) {
                    if (losses == null) {
                        losses = readRotationLosses(now);
                    }
                    String ownerHash = (String) groups.get(1);
                    // If the build group does not yield an Integer, the segment is still evicted
                    // but its losses are not recorded.
                    Integer build = s7.m_2.J((String) groups.get(2));
                    if (build != null) {
                        LinkedHashMap byTrace = new LinkedHashMap<>();
                        Iterator it = survivors.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            String traceId = ((EventRecord) next).event.getString("trace_id");
                            Object group = byTrace.get(traceId);
                            if (group == null) {
                                group = new ArrayList<>();
                                byTrace.put(traceId, group);
                            }
                            ((List) group).add(next);
                        }
                        // Losses are kept per owner hash, build and trace id, so one evicted
                        // segment can update several scopes.
                        for (Map.Entry entry : (Set<Map.Entry>) byTrace.entrySet()) {
                            String trace = (String) entry.getKey();
                            List value = (List) entry.getValue();
                            RotationScope rotationScope = new RotationScope(ownerHash, build, trace);
                            RotationEntry rotationEntry = (RotationEntry) losses.get(rotationScope);
                            if (rotationEntry == null) {
                                // At most 16 scopes are kept; the one with the oldest wall time makes room.
                                if (losses.size() == 16) {
                                    Iterator it2 = losses.entrySet().iterator();
                                    Object oldest;
                                    if (!it2.hasNext()) {
                                        oldest = null;
                                    } else {
                                        oldest = it2.next();
                                        if (it2.hasNext()) {
                                            long oldestWall = ((RotationEntry) ((Map.Entry) oldest).getValue()).wall;
                                            do {
                                                Object candidate = it2.next();
                                                long wall = ((RotationEntry) ((Map.Entry) candidate).getValue()).wall;
                                                if (oldestWall > wall) {
                                                    oldest = candidate;
                                                    oldestWall = wall;
                                                }
                                            } while (it2.hasNext());
                                        }
                                    }
                                    Map.Entry oldestEntry = (Map.Entry) oldest;
                                    RotationScope oldestScope = oldestEntry != null ? (RotationScope) oldestEntry.getKey() : null;
                                    losses.remove(oldestScope);
                                }
                                rotationEntry = new RotationEntry(now);
                                losses.put(rotationScope, rotationEntry);
                            }
                            // The scope's wall time is refreshed on every eviction. This keeps
                            // recently hit scopes from being the oldest when room must be made,
                            // and delays their seven-day expiry.
                            rotationEntry.wall = now;
                            for (EventRecord eventRecord2 : (List<EventRecord>) value) {
                                long sequence = eventRecord2.event.getLong("sequence");
                                GapTracker gaps = rotationEntry.losses;
                                String producer = eventRecord2.event.getString("producer_instance_id");
                                // Each lost event adds a single-sequence range for its producer
                                // instance; merging into larger ranges is left to GapTracker.
                                gaps.addRange(producer, sequence, sequence);
                            }
                        }
                    }
                }
                if (total <= quota && count <= 256) {
                    break;
                }
            }
            // The losses are saved once after the loop, and a failed save is swallowed so eviction
            // still counts as done.
            if (losses != null) {
                try {
                    writeRotationLosses(losses, now);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
            }
            // If the candidates run out while still over quota or above 256 files, this throws and
            // the caller's write does not proceed.
            if (total > quota || count > 256) {
                throw new IllegalStateException("Check failed.");
            }
        }
    }

    public final File batchFile(String ownerHash) {
        return new File(this.dir, com.margelo.nitro.iap.f_2.g(ownerHash, ".batch"));
    }

    /**
     * When the owner has no batch file yet, a fresh ".pending" batch owned by this owner is
     * promoted by renaming it to the owner's batch file.
     */
    public final Snapshot openBatch(long now, String ownerHash) {
        File batchFile = batchFile(ownerHash);
        File file = new File(this.dir, ".pending");
        if (!batchFile.exists()
                && !isExpired(file.lastModified(), now)
                && readBatch(file, ownerHash) != null
                && !file.renameTo(batchFile)) {
            throw new IllegalStateException("Check failed.");
        }
        // A missing file reports a lastModified of 0, which counts as expired, so a missing batch
        // also ends here with null.
        if (isExpired(batchFile.lastModified(), now)) {
            batchFile.delete();
            return null;
        }
        Snapshot readBatch = readBatch(batchFile, ownerHash);
        // A batch file that exists but fails readBatch is moved aside under a random UUID, so it
        // stops blocking new batches; null is still returned.
        if (readBatch == null && batchFile.isFile()) {
            String uuid = UUID.randomUUID().toString();
            if (!batchFile.renameTo(quarantineFile(ownerHash, uuid))) {
                throw new IllegalStateException("Check failed.");
            }
        }
        return readBatch;
    }

    public final File quarantineFile(String ownerHash, String batchId) {
        String name = ownerHash + "." + batchId + ".quarantine";
        return new File(this.dir, name);
    }

    /**
     * Reads at most 16 scopes and at most 9 gaps per scope, matching the caps used when writing.
     * The size limit of 28672 bytes is the same bound writeRotationLosses enforces.
     */
    public final LinkedHashMap readRotationLosses(long j) {
        File file = new File(this.dir, ".rotation-losses");
        LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        if (file.isFile()) {
            long length = file.length();
            if (1L <= length && length < 28673L) {
                Object parsed;
                try {
                    String text = FilesKt.readText(file, Charsets.UTF_8);
                    parsed = new JSONArray(text);
                } catch (Throwable th) {
                    parsed = ResultKt.createFailure(th);
                }
                JSONArray jSONArray = (JSONArray) (parsed instanceof Failure ? null : parsed);
                if (jSONArray != null) {
                    int min = Math.min(16, jSONArray.length());
                    for (int i3 = 0; i3 < min; i3++) {
                        try {
                            JSONObject jSONObject = jSONArray.getJSONObject(i3);
                            String string = jSONObject.getString("owner");
                            int i4 = jSONObject.getInt("build");
                            String string2 = jSONObject.getString("trace");
                            RotationScope rotationScope = new RotationScope(string, i4, string2);
                            long j2 = jSONObject.getLong("wall");
                            // Expired scopes and scopes with a bad owner hash, a build below 1 or
                            // a non-UUID trace are skipped. Only malformed JSON throws and is
                            // caught per entry.
                            if (isExpired(j2, j) || !HASH_PATTERN.matches(string) || i4 < 1
                                    || !EventValidator.UUID_PATTERN.matches(string2)) {
                                continue;
                            }
                            RotationEntry rotationEntry = new RotationEntry(j2);
                            JSONArray jSONArray3 = jSONObject.getJSONArray("gaps");
                            int min2 = Math.min(9, jSONArray3.length());
                            for (int i5 = 0; i5 < min2; i5++) {
                                JSONObject jSONObject2 = jSONArray3.getJSONObject(i5);
                                // A partial gap carries only a dropped count, while a full gap
                                // restores a sequence range for its producer.
                                if (jSONObject2.optBoolean("partial")) {
                                    rotationEntry.losses.addDropped(jSONObject2.getLong("dropped_count"));
                                } else {
                                    GapTracker gaps = rotationEntry.losses;
                                    String string3 = jSONObject2.getString("lost_producer_instance_id");
                                    gaps.addRange(string3, jSONObject2.getLong("lost_sequence_start"),
                                            jSONObject2.getLong("lost_sequence_end"));
                                }
                            }
                            linkedHashMap.put(rotationScope, rotationEntry);
                        } catch (Throwable th2) {
                            ResultKt.createFailure(th2);
                        }
                    }
                }
            }
        }
        return linkedHashMap;
    }

    // Parses complete, valid lines from the start of the file and stops at the first bad one.
    public final List readEvents(File file) {
        long length = file.length();
        // Files of zero bytes or larger than 32768 yield an empty list, the same limit appendEvent
        // keeps segments under.
        if (1L <= length && length <= 32768) {
            String read = FilesKt.readText(file, Charsets.UTF_8);
            ArrayList arrayList = new ArrayList<>();
            int end;
            for (int start = 0; start < read.length(); start = end + 1) {
                end = s7.f_2.S(read, '\n', start, 4);
                // A final line with no newline, or one longer than 1024 characters, ends the scan.
                // For "A\nB" only A is returned.
                if (end < 0 || end - start > 1024) {
                    break;
                }
                String substring = read.substring(start, end);
                Object parsed;
                try {
                    parsed = new JSONObject(substring);
                } catch (Throwable th) {
                    parsed = ResultKt.createFailure(th);
                }
                if (parsed instanceof Failure) {
                    parsed = null;
                }
                JSONObject jSONObject = (JSONObject) parsed;
                if (jSONObject == null || !EventValidator.isValidEvent(jSONObject)) {
                    break;
                }
                // The newline is re-attached so the lengths summed in appendEvent match the bytes
                // on disk.
                arrayList.add(new EventRecord(jSONObject, substring.concat("\n")));
            }
            return arrayList;
        }
        return EmptyList.INSTANCE;
    }

    /**
     * For each quarantine-pending file of this owner, the batch id is taken from its name. When
     * the file's content is a batch with that same id, its event ids are removed from the owner's
     * segments. The file is then renamed to a plain quarantine regardless, and deleted at once if
     * already expired.
     */
    public final void recoverPending(long now, String ownerHash) {
        ArrayList listEntries = listEntries(now);
        int size = listEntries.size();
        int index = 0;
        while (index < size) {
            Object obj = listEntries.get(index);
            index++;
            FileEntry fileEntry = (FileEntry) obj;
            FileKind kind = fileEntry.kind;
            File file = fileEntry.file;
            if (kind == FileKind.QUARANTINE_PENDING) {
                String name = file.getName();
                // The prefix includes the dot, so one hash cannot match another that merely starts
                // with the same characters.
                if (!s7.m_2.I(name, ownerHash + ".", false)) {
                    continue;
                }
                String batchId = s7.f_2.a0(s7.f_2.Z(name, ownerHash + "."), ".quarantine-pending");
                Snapshot readBatch = readBatch(file, ownerHash);
                if (Intrinsics.areEqual(readBatch != null ? readBatch.id : null, batchId)) {
                    removeAcknowledged(ownerHash, readBatch.ids, now);
                }
                File quarantineFile = quarantineFile(ownerHash, batchId);
                // A failed rename throws. In withLock that failure is swallowed per entry, and the
                // file stays pending for a later pass.
                if (!file.renameTo(quarantineFile)) {
                    throw new IllegalStateException("Check failed.");
                }
                if (isExpired(quarantineFile.lastModified(), now)) {
                    quarantineFile.delete();
                }
            }
        }
    }

    // Writes to a temporary file, syncs it and renames it over the target.
    public final void atomicWrite(File file, byte[] bArr, long j) throws IOException {
        File file2 = new File(this.dir, ".rewrite");
        // The check uses block-aligned size against the batch reserve of 70144. Up to 69632 bytes
        // pass; 69633 bytes align to 74240 and are refused.
        if (alignedSize(bArr.length) > this.reservedBatchBytes) {
            throw new IllegalStateException("Check failed.");
        }
        FileOutputStream fileOutputStream = new FileOutputStream(file2);
        try {
            fileOutputStream.write(bArr);
            // Syncing before the rename means the target is only ever replaced by fully written
            // content.
            fileOutputStream.getFD().sync();
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(fileOutputStream, th);
            }
        }
        fileOutputStream.close();
        // The timestamp is set on the temporary file so the renamed file carries the caller's
        // chosen modification time.
        file2.setLastModified(j);
        if (!file2.renameTo(file)) {
            throw new IllegalStateException("Check failed.");
        }
    }

    public final void rewriteEvents(File file, ArrayList arrayList) throws IOException, JSONException {
        // With no records left the segment is deleted instead of written empty, and a failed
        // delete throws.
        if (arrayList.isEmpty()) {
            if (!file.delete()) {
                throw new IllegalStateException("Check failed.");
            }
            return;
        }
        // The records' lines, which already end in newlines, are joined with an empty separator.
        // The file's own lastModified is passed on, so a rewrite does not reset its expiry.
        writeBatch(file, V6.j_2.K(arrayList, "", null, null, new SwitchFunction(7), 30), file.lastModified(), EmptySet.INSTANCE);
    }

    public final File runFile(String owner) {
        // The name is "run_" plus the SHA-256 string of the owner plus ".json", the shape
        // MARKER_PATTERN classifies as a marker.
        return new File(this.dir, com.margelo.nitro.iap.f_2.r("run_", app.nativesupport.NativeSupport.sha256String(owner), ".json"));
    }

    public final void writeRotationLosses(LinkedHashMap map, long j) throws IOException, JSONException {
        File file = new File(this.dir, ".rotation-losses");
        // An empty map removes the file instead of writing an empty array.
        if (map.isEmpty()) {
            if (file.exists() && !file.delete()) {
                throw new IllegalStateException("Check failed.");
            }
            return;
        }
        JSONArray jSONArray = new JSONArray();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            RotationScope rotationScope = (RotationScope) entry.getKey();
            RotationEntry rotationEntry = (RotationEntry) entry.getValue();
            JSONArray jSONArray2 = new JSONArray();
            Iterator it = rotationEntry.losses.toGaps().iterator();
            while (it.hasNext()) {
                jSONArray2.put(((VpnTraceGap) it.next()).toJson("rotation"));
            }
            jSONArray.put(new JSONObject().put("owner", rotationScope.owner).put("build", rotationScope.build)
                    .put("trace", rotationScope.trace).put("wall", rotationEntry.wall).put("gaps", jSONArray2));
        }
        String text = jSONArray.toString();
        byte[] bytes = text.getBytes(Charsets.UTF_8);
        // The same 28672-byte limit readRotationLosses accepts, so anything written here can be
        // read back.
        if (bytes.length > 28672) {
            throw new IllegalStateException("Check failed.");
        }
        atomicWrite(file, bytes, j);
    }

    public final List listSegments(long now) {
        ArrayList listEntries = listEntries(now);
        ArrayList segments = new ArrayList<>();
        int size = listEntries.size();
        int index = 0;
        while (index < size) {
            Object obj = listEntries.get(index);
            index++;
            FileEntry fileEntry = (FileEntry) obj;
            FileKind kind = fileEntry.kind;
            Segment segment = null;
            if (kind == FileKind.SEGMENT || kind == FileKind.PRIORITY_SEGMENT) {
                File file = fileEntry.file;
                String name = file.getName();
                Matcher matcher = SEGMENT_PATTERN.nativePattern.matcher(name);
                MatcherMatchResult matchResult;
                if (!matcher.matches()) {
                    matchResult = null;
                } else {
                    matchResult = new MatcherMatchResult(matcher, name);
                }
                if (matchResult != null) {
                    List groups = matchResult.getGroupValues();
                    // The name may match but still be a directory; only regular files become
                    // segments.
                    if (file.isFile()) {
                        Integer build = s7.m_2.J((String) groups.get(2));
                        if (build != null) {
                            // Builds that do not parse or are not positive are skipped, since
                            // appendEvent only writes positive builds.
                            if (build.intValue() <= 0) {
                                build = null;
                            }
                            if (build != null) {
                                segment = new Segment(file, (String) groups.get(1), build, (String) groups.get(3),
                                        fileEntry.kind == FileKind.PRIORITY_SEGMENT);
                            }
                        }
                    }
                }
            }
            if (segment != null) {
                segments.add(segment);
            }
        }
        PrimaryOrder selector = new PrimaryOrder(2);
        // The sort order decides which matching segment appendEvent picks, since it takes the last
        // match in this list.
        return V6.j_2.S(segments, new SortComparator(2, selector));
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
