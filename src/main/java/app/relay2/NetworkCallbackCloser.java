/*
 * Unregisters a relay network callback from the resolver's ConnectivityManager, at most once,
 * guarded by the flag passed in.
 */
package app.relay2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class NetworkCallbackCloser implements NetworkWatch {
    public final AtomicBoolean closed;
    public final RelayNetworkCallback callback;
    public final NetworkResolver resolver;

    public NetworkCallbackCloser(AtomicBoolean closed, NetworkResolver resolver, RelayNetworkCallback callback) {
        this.closed = closed;
        this.resolver = resolver;
        this.callback = callback;
    }

    @Override
    public void close() {
        // Only the first call flips the flag, so later calls skip unregistering.
        // ConnectivityManager throws IllegalArgumentException for a callback it does not hold, and
        // that exception is swallowed.
        if (this.closed.compareAndSet(false, true)) {
            try {
                this.resolver.connectivityManager.unregisterNetworkCallback(this.callback);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
}
