package app.journal;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.artfiltersai.apps.vpn.ArtXrayVpnService;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

/**
 * Android ConnectivityManager callback to monitor network changes.
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    public final ArtXrayVpnService service;

    public final SessionController listener;

    public final ConnectivityManager connectivityManager;

    public NetworkStateCallback(ArtXrayVpnService service, SessionController listener, ConnectivityManager connectivityManager) {
        this.service = service;
        this.listener = listener;
        this.connectivityManager = connectivityManager;
    }

    /**
     * Each callback only queues work on the service's worker executor and returns. The handling
     * runs on that executor, not on the callback thread.
     */
    @Override
    public final void onAvailable(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        AtomicBoolean tunnelUp = ArtXrayVpnService.tunnelUp;
        // Capabilities are fetched when the task runs, not when it was posted; here they come from
        // the ConnectivityManager, below they are the new capabilities.
        // ConnectivityManager returns null for a network it no longer knows.
        service.workerExecutor().execute(() -> ArtXrayVpnService.handleNetworkChange(service, listener, network, connectivityManager.getNetworkCapabilities(network)));
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        Intrinsics.checkNotNullParameter(network, "network");
        Intrinsics.checkNotNullParameter(networkCapabilities, "networkCapabilities");
        AtomicBoolean tunnelUp = ArtXrayVpnService.tunnelUp;
        service.workerExecutor().execute(() -> ArtXrayVpnService.handleNetworkChange(service, listener, network, networkCapabilities));
    }

    @Override
    public final void onLost(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        AtomicBoolean tunnelUp = ArtXrayVpnService.tunnelUp;
        // Loss carries no capabilities.
        service.workerExecutor().execute(() -> ArtXrayVpnService.handleNetworkChange(service, listener, network, null));
    }
}
