package app.relay2;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Forwards close to the delegate at most once. When the flag is shared, the first close through
 * any holder wins.
 */
public final class OnceCloseable implements RelayResource2 {
    public final RelayResource2 delegate;
    public final AtomicBoolean closedFlag;

    public OnceCloseable(AtomicBoolean atomicBoolean, RelayResource2 relayResource2) {
        this.closedFlag = atomicBoolean;
        this.delegate = relayResource2;
    }

    @Override
    public void close() throws IOException {
        if (this.closedFlag.compareAndSet(false, true)) {
            this.delegate.close();
        }
    }
}
