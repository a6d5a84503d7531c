/*
 * Packages a service and a session ticket as a Runnable, so whichever thread executes it later
 * makes the stop call chosen by mode.
 */
package app.journal;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;

/**
 * Runs one of two service callbacks for a session ticket; [mode] picks which.
 */
public final class ServiceStopTask implements Runnable {
    public final int mode;
    public final ArtXrayVpnService service;
    public final SessionResult ticket;

    public ServiceStopTask(ArtXrayVpnService service, SessionResult ticket, int mode) {
        this.mode = mode;
        this.service = service;
        this.ticket = ticket;
    }

    @Override
    public final void run() {
        SessionResult sessionResult = this.ticket;
        ArtXrayVpnService service = this.service;
        switch (this.mode) {
            case 0:
                ArtXrayVpnService.cancelOwnerLost(sessionResult, service);
                break;
            // Any mode other than 0 takes this branch, not just 1, and cancels the attempt with
            // the fixed labels "core" and "core_stopped".
            default:
                service.cancelAttempt(sessionResult, "core", "core_stopped");
                break;
        }
    }


}
