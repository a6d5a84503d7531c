/*
 * Holds a raw descriptor that ends in at most one of two ways: takeFd hands the number out, or
 * close passes it to the release callback. Both use a compare-and-set from state 0, so whichever
 * runs first wins and the other finds the state already changed.
 */
package app.relay2;

import app.descriptor.ReleaseCallback;

import java.io.Closeable;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ReleasableFd implements Closeable {
    public final int fd;
    // 0 = still owned here, 1 = handed out by takeFd, 2 = released through close
    public final AtomicInteger state;
    public final ReleaseCallback releaseCallback;
    public final long ownerId;
    public final List tokens;

    public ReleasableFd(int fd, long ownerId, List tokens, ReleaseCallback releaseCallback) {
        this.fd = fd;
        this.ownerId = ownerId;
        this.tokens = tokens;
        this.releaseCallback = releaseCallback;
        this.state = new AtomicInteger(0);
    }

    public final int takeFd() {
        if (this.state.compareAndSet(0, 1)) {
            return this.fd;
        }
        // Thrown on any call after a first takeFd or after close.
        throw new RelayStateException("fd_already_released");
    }

    @Override
    public void close() {
        if (this.state.compareAndSet(0, 2)) {
            this.releaseCallback.invoke(Integer.valueOf(this.fd));
        }
    }
}
