/*
 * Deferred step, posted through postOnMain by ServiceStartTask, that schedules session expiration
 * and then the session health check on the service. ServiceStartTask passes mode 1 for a fresh
 * start and 0 when the tunnel is already running, but both branches run identical code.
 */
package app.journal;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public final class SessionExpiryAction implements i7.a_2 {
    public final Long deadline;
    public final int mode;
    public final ArtXrayVpnService service;
    public final SessionHealth session;

    public SessionExpiryAction(ArtXrayVpnService artXrayVpnService, Long l, SessionHealth sessionHealth, int i) {
        this.mode = i;
        this.service = artXrayVpnService;
        this.deadline = l;
        this.session = sessionHealth;
    }

    @Override
    public final Object a() {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        String label = "ordinary";
        SessionHealth sessionHealth = this.session;
        // The deadline may be null and is passed unchanged to scheduleExpiration.
        Long l2 = this.deadline;
        ArtXrayVpnService artXrayVpnService = this.service;
        switch (i) {
            case 0: {
                AtomicBoolean atomicBoolean = ArtXrayVpnService.tunnelUp;
                // The label is "session:" plus the id when health is present, for example
                // "session:42", and "ordinary" when it is null.
                if (sessionHealth != null) {
                    String sessionLabel = "session:" + sessionHealth.sessionId;
                    if (sessionLabel != null) {
                        label = sessionLabel;
                    }
                }
                artXrayVpnService.scheduleExpiration(l2, label);
                artXrayVpnService.scheduleSessionHealth(sessionHealth);
                return unit;
            }
            default: {
                AtomicBoolean atomicBoolean2 = ArtXrayVpnService.tunnelUp;
                if (sessionHealth != null) {
                    String sessionLabel = "session:" + sessionHealth.sessionId;
                    if (sessionLabel != null) {
                        label = sessionLabel;
                    }
                }
                artXrayVpnService.scheduleExpiration(l2, label);
                artXrayVpnService.scheduleSessionHealth(sessionHealth);
                return unit;
            }
        }
    }
}
