/*
 * Passes close to the wrapped NetworkWatch only on the call that first flips the flag. Wrappers
 * that share one flag close only one delegate between them.
 */
package app.relay2;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class OnceCloseable implements NetworkWatch {
    public final NetworkWatch delegate;
    public final AtomicBoolean closedFlag;

    public OnceCloseable(AtomicBoolean closedFlag, NetworkWatch delegate) {
        this.closedFlag = closedFlag;
        this.delegate = delegate;
    }

    @Override
    public void close() throws IOException {
        if (this.closedFlag.compareAndSet(false, true)) {
            this.delegate.close();
        }
    }
}
