/*
 * Runnable that calls onExpiry with its config on the service for every mode except 1. Mode 1
 * instead submits a new mode-2 task to the service's worker executor, so onExpiry then runs there.
 */
package app.journal;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;

public final class ServiceTask implements Runnable {
    public final int mode;
    public final ArtXrayVpnService service;
    public final SessionExpiration config;

    public ServiceTask(ArtXrayVpnService artXrayVpnService, SessionExpiration serviceConfig, int i) {
        this.mode = i;
        this.service = artXrayVpnService;
        this.config = serviceConfig;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object obj = ArtXrayVpnService.tunnelUp;
        switch (this.mode) {
            // Modes 0 and 2 and any unknown value behave the same; mode 2 is the one created for
            // the executor hop.
            case 0:
                this.service.onExpiry(this.config);
                return;
            case 1:
                // Re-post the work onto the service's worker executor.
                this.service.workerExecutor().execute(new ServiceTask(this.service, this.config, 2));
                return;
            case 2:
                this.service.onExpiry(this.config);
                return;
            default:
                this.service.onExpiry(this.config);
                return;
        }
    }
}
