package app.relay2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Unregisters the network callback at most once. The closed flag may be shared with other holders.
 */
public final class NetworkCallbackCloser implements RelayResource2 {
    public final AtomicBoolean closed;
    public final RelayNetworkCallback callback;
    public final NetworkResolver resolver;

    public NetworkCallbackCloser(AtomicBoolean atomicBoolean, NetworkResolver networkResolver, RelayNetworkCallback relayNetworkCallback) {
        this.closed = atomicBoolean;
        this.resolver = networkResolver;
        this.callback = relayNetworkCallback;
    }

    @Override
    public void close() {
        NetworkResolver networkResolver = this.resolver;
        RelayNetworkCallback relayNetworkCallback = this.callback;
        if (this.closed.compareAndSet(false, true)) {
            try {
                networkResolver.connectivityManager.unregisterNetworkCallback(relayNetworkCallback);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
}
