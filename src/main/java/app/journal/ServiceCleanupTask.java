/*
 * Wraps one of four session actions on the service in a callback, and kind picks the action: keep
 * the attempt alive, test whether it was promoted, cancel it as an auto_health failure, or
 * reconcile the stop state. The two-argument constructor always picks the reconcile branch (kind
 * 3). The three-argument one takes any kind, and values other than 0, 1 and 2 also reach that
 * branch.
 */
package app.journal;

import android.content.Context;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceCleanupTask implements i7.a_2 {

    public final int kind;

    public final ArtXrayVpnService service;

    public final SessionResult session;

    public ServiceCleanupTask(SessionResult sessionResult, ArtXrayVpnService artXrayVpnService) {
        this.kind = 3;
        this.session = sessionResult;
        this.service = artXrayVpnService;
    }

    public ServiceCleanupTask(ArtXrayVpnService artXrayVpnService, SessionResult sessionResult, int kind) {
        this.kind = kind;
        this.service = artXrayVpnService;
        this.session = sessionResult;
    }

    @Override
    public final Object a() {
        kotlin.Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                ArtXrayVpnService artXrayVpnService = this.service;
                SessionResult sessionResult = this.session;
                artXrayVpnService.ensureAttemptAlive(sessionResult);
                return unit;
            case 1:
                ArtXrayVpnService artXrayVpnService2 = this.service;
                SessionResult sessionResult2 = this.session;
                // findRecord is reached only after the ticket proves valid, so no record is looked
                // up for a stale ticket.
                return Boolean.valueOf(artXrayVpnService2.attemptRegistry().isTicketValid(sessionResult2) && Intrinsics.areEqual(artXrayVpnService2.attemptRegistry().findRecord(sessionResult2.key).state, "promoted"));
            case 2:
                ArtXrayVpnService artXrayVpnService3 = this.service;
                SessionResult sessionResult3 = this.session;
                artXrayVpnService3.cancelAttempt(sessionResult3, "auto_health", "unknown");
                return unit;
            default:
                SessionResult sessionResult4 = this.session;
                ArtXrayVpnService artXrayVpnService4 = this.service;
                // With a session, only the stop request is cleared, and only if that session is
                // current and its ticket valid.
                if (sessionResult4 != null) {
                    if (Intrinsics.areEqual(artXrayVpnService4.currentSession, sessionResult4) && artXrayVpnService4.attemptRegistry().isTicketValid(sessionResult4)) {
                        artXrayVpnService4.stopRequested.set(false);
                    }
                } else if (artXrayVpnService4.currentSession == null) {
                    artXrayVpnService4.mainHandler.removeCallbacks(artXrayVpnService4.stopRetryTask);
                    artXrayVpnService4.stopRequested.set(false);
                    ArtXrayVpnService.tunnelUp.set(true);
                    ArtXrayVpnService.stopReason = null;
                    Context applicationContext = artXrayVpnService4.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    XrayVpnControlKt.writeXrayStatus(applicationContext, null, true);
                }
                return unit;
        }
    }
}
