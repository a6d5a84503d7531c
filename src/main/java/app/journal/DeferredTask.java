package app.journal;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;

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
        switch (this.kind) {
            default:
                ArtXrayVpnService artXrayVpnService = (ArtXrayVpnService) this.receiver;
                SessionResult sessionResult = (SessionResult) this.expected;
                ProofRunner proofRunner = (ProofRunner) this.extra;
                String str = this.key;
                GuardedExecutor guardedExecutor = artXrayVpnService.lifetime;
                if (guardedExecutor != null) {
                    if (guardedExecutor.active && j7.h.b(artXrayVpnService.currentSession, sessionResult) && artXrayVpnService.proofRunner == proofRunner) {
                        j7.h.c(str);
                        proofRunner.getClass();
                        if (!proofRunner.cancelled.get()) {
                            NativeProofReceipt cachedProof = proofRunner.cachedProof;
                            if (j7.h.b(cachedProof != null ? cachedProof.receiptId : null, str) && ((Number) ElapsedRealtimeProbe.INSTANCE.a()).longValue() < proofRunner.binding.credentialDeadline && ((Boolean) proofRunner.activeFlag.a()).booleanValue()) {
                                z = true;
                                return Boolean.valueOf(z);
                            }
                        }
                    }
                    z = false;
                    return Boolean.valueOf(z);
                }
                j7.h.k("lifetime");
                throw null;
        }
    }
}
