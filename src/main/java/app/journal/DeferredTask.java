/*
 * Packs two deferred checks behind one callback, and the constructor used sets kind. Kind 0
 * answers whether a cached native proof receipt is still usable for the current session. Kind 1
 * replays buffered observations into the journal once the on-disk run file confirms the run, then
 * deletes that file. Both return a Boolean and keep their inputs in the untyped receiver, key,
 * expected and extra fields, which each branch casts back.
 */
package app.journal;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONObject;

public final class DeferredTask implements i7.a_2 {

    public final Object receiver;

    public final String key;

    public final Object expected;

    public final Object extra;

    public final int kind;

    public DeferredTask(ArtXrayVpnService artXrayVpnService, SessionResult sessionResult, ProofRunner proofRunner, String str) {
        this.kind = 0;
        this.receiver = artXrayVpnService;
        this.expected = sessionResult;
        this.extra = proofRunner;
        this.key = str;
    }

    @Override
    public final Object a() {
        boolean z;
        boolean z2 = true;
        switch (this.kind) {
            case 0:
                ArtXrayVpnService artXrayVpnService = (ArtXrayVpnService) this.receiver;
                SessionResult sessionResult = (SessionResult) this.expected;
                ProofRunner proofRunner = (ProofRunner) this.extra;
                String str = this.key;
                GuardedExecutor guardedExecutor = artXrayVpnService.lifetime;
                if (guardedExecutor != null) {
                    // The lifetime must be active, the session still current, and the service must
                    // still hold this exact runner instance; the key null check runs only after
                    // these pass.
                    if (guardedExecutor.active && Intrinsics.areEqual(artXrayVpnService.currentSession, sessionResult) && artXrayVpnService.proofRunner == proofRunner) {
                        Intrinsics.checkNotNull(str);
                        proofRunner.getClass();
                        if (!proofRunner.cancelled.get()) {
                            NativeProofReceipt cachedProof = proofRunner.cachedProof;
                            // The receipt must match the key, the probe's value must be below the
                            // binding's credential deadline, and the active flag must report true.
                            if (Intrinsics.areEqual(cachedProof != null ? cachedProof.receiptId : null, str) && ((Number) ElapsedRealtimeProbe.INSTANCE.a()).longValue() < proofRunner.binding.credentialDeadline && ((Boolean) proofRunner.activeFlag.a()).booleanValue()) {
                                z = true;
                                return Boolean.valueOf(z);
                            }
                        }
                    }
                    z = false;
                    return Boolean.valueOf(z);
                }
                // An unset lifetime throws instead of answering false.
                Intrinsics.throwUninitializedPropertyAccessException("lifetime");
                throw null;
            default:
                JournalStore journalStore = (JournalStore) this.receiver;
                String owner = this.key;
                VpnSessionTraceRun run = (VpnSessionTraceRun) this.expected;
                File file = journalStore.runFile(owner);
                if (!file.isFile()) {
                    z2 = false;
                } else {
                    long length = file.length();
                    // The file must hold 1 to 1024 bytes, so 0 or 1025 bytes give false, and its
                    // parsed text must equal the expected run before any event is appended.
                    if (1 > length || length >= 1025 || !Intrinsics.areEqual(app.heartbeat.HeartbeatInput.parse(FilesKt.readText(file, Charsets.UTF_8)), run)) {
                        z2 = false;
                    } else {
                        Iterator it = ((List) this.extra).iterator();
                        while (it.hasNext()) {
                            journalStore.appendEvent((JSONObject) it.next(), owner, run.build);
                        }
                        // The result is the outcome of the delete, so the events may already be
                        // appended even when this returns false.
                        z2 = file.delete();
                    }
                }
                return Boolean.valueOf(z2);
        }
    }

    public DeferredTask(JournalStore journalStore, String owner, VpnSessionTraceRun run, List observations) {
        this.kind = 1;
        this.receiver = journalStore;
        this.key = owner;
        this.expected = run;
        this.extra = observations;
    }
}
