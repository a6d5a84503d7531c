/*
 * Watches one network by its handle and runs the listener once. That happens either when the
 * network is lost or when its new capabilities give a non-null g2_2.h result for their snapshot.
 */
package app.relay2;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.journal.ActionRunnable;
import com.google.android.gms.internal.measurement.g2_2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RelayNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final ActionRunnable listener;
    public final long networkHandle;
    public final AtomicBoolean reported;

    public RelayNetworkCallback(long networkHandle, NetworkResolver networkResolver, AtomicBoolean reported, ActionRunnable listener) {
        this.networkHandle = networkHandle;
        this.reported = reported;
        this.listener = listener;
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        // Events for other networks are ignored. Whichever of the two callbacks first sets the
        // shared reported flag reaches the listener, and every later event is dropped.
        if (network.getNetworkHandle() != this.networkHandle || g2_2.h(NetworkResolver.capabilitiesOf(network, networkCapabilities)) == null || !this.reported.compareAndSet(false, true)) {
            return;
        }
        this.listener.a();
    }

    @Override
    public void onLost(Network network) {
        if (network.getNetworkHandle() != this.networkHandle || !this.reported.compareAndSet(false, true)) {
            return;
        }
        this.listener.a();
    }
}
