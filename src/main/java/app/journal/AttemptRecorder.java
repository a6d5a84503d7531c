/*
 * Runs as a deferred callback that schedules expiration for the captured attempt and, when needed,
 * a session health check, but only while that session is still the service's current one and its
 * ticket stays valid; otherwise it does nothing and returns Unit.
 */
package app.journal;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;

import j7.q_2;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class AttemptRecorder implements i7.a_2 {

    public final ArtXrayVpnService service;

    public final SessionResult session;

    public final Long expiresAt;

    public final RunKey runKey;

    public final q_2 bindingRef;

    public final SessionHealth sessionHealth;

    public AttemptRecorder(ArtXrayVpnService artXrayVpnService, SessionResult sessionResult, Long expiresAt, RunKey runKey, q_2 bindingRef, SessionHealth sessionHealth) {
        this.service = artXrayVpnService;
        this.session = sessionResult;
        this.expiresAt = expiresAt;
        this.runKey = runKey;
        this.bindingRef = bindingRef;
        this.sessionHealth = sessionHealth;
    }

    @Override
    public final Object a() {
        ArtXrayVpnService artXrayVpnService = this.service;
        SessionResult sessionResult = this.session;
        // Both checks guard against a stale callback: if another session has replaced this one, or
        // the registry no longer accepts its ticket, nothing is scheduled.
        if (Intrinsics.areEqual(artXrayVpnService.currentSession, sessionResult) && artXrayVpnService.attemptRegistry().isTicketValid(sessionResult)) {
            artXrayVpnService.scheduleExpiration(this.expiresAt, "attempt:" + this.runKey.toPath() + ":" + sessionResult.generation);
            NativeAttemptBinding nativeAttemptBinding = (NativeAttemptBinding) this.bindingRef.a;
            // Health is scheduled here only when the reference holds no binding or the binding has
            // no autoHealth of its own.
            if ((nativeAttemptBinding != null ? nativeAttemptBinding.autoHealth : null) == null) {
                artXrayVpnService.scheduleSessionHealth(this.sessionHealth);
            }
        }
        return Unit.INSTANCE;
    }
}
