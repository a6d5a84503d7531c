package app.journal;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;

/**
 * Runs one of several service actions; [mode] picks which.
 */
public final class ServiceActionTask implements Runnable {
    public final int mode;
    public final ArtXrayVpnService service;

    public ServiceActionTask(ArtXrayVpnService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final void run() {
        // In mode 0, the network monitor is cleared before the tunnel is torn down, and the
        // lifetime is released last.
        switch (this.mode) {
            case 0: {
                ArtXrayVpnService service = this.service;
                service.clearNetworkMonitor();
                ArtXrayVpnService.teardownTunnel(service);
                service.releaseLifetime();
                break;
            }
            case 1:
                this.service.stopRequested.set(false);
                break;
            default: {
                ArtXrayVpnService service2 = this.service;
                // trace is read now, on this thread, not when the worker later runs the task.
                SessionController sessionController = service2.trace;
                service2.workerExecutor().execute(new NetworkEventTask(service2, sessionController, 0));
                break;
            }
        }
    }


}
