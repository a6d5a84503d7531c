/*
 * Hands every network event from ConnectivityManager to the VPN service's worker executor instead
 * of doing work in the callback itself. Each task carries a mode number that selects its action
 * inside the runnable.
 */
package app.journal;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.vpn.work.VpnTaskRunnable;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;

import kotlin.jvm.internal.Intrinsics;

/**
 * Android ConnectivityManager callback to monitor network changes.
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    public final ArtXrayVpnService service;

    /**
     * This object is passed unchanged into every task that the callback creates.
     */
    public final SessionController trace;

    public final ConnectivityManager connectivityManager;

    public NetworkStateCallback(ArtXrayVpnService service, SessionController trace, ConnectivityManager connectivityManager) {
        this.service = service;
        this.trace = trace;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public final void onAvailable(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        // Mode 2 passes the ConnectivityManager along with the network. Capability changes use
        // mode 3 and pass the new capabilities instead.
        service.workerExecutor().execute(new SwitchRunnable(service, trace, network, connectivityManager, 2));
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        Intrinsics.checkNotNullParameter(network, "network");
        Intrinsics.checkNotNullParameter(networkCapabilities, "networkCapabilities");
        service.workerExecutor().execute(new SwitchRunnable(service, trace, network, networkCapabilities, 3));
    }

    @Override
    public final void onLost(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        // A lost network goes to a different runnable type, VpnTaskRunnable, with mode 13 and only
        // the service, trace and network.
        service.workerExecutor().execute(new VpnTaskRunnable(service, trace, network, 13));
    }
}
