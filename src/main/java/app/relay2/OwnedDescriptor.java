/*
 * Owns a ParcelFileDescriptor until it is either closed or its raw descriptor is detached. After
 * detaching, the caller owns the number and close does nothing. Both methods are synchronized, so
 * only one of the two transitions can happen.
 */
package app.relay2;

import android.os.ParcelFileDescriptor;

import java.io.Closeable;
import java.io.IOException;

public final class OwnedDescriptor
implements Closeable {
    public final ParcelFileDescriptor descriptor;
    public boolean detached;
    public boolean closed;

    public OwnedDescriptor(ParcelFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public final synchronized int detachFd() {
        if (this.closed || this.detached) {
            throw new IllegalStateException("Relay descriptor is no longer owned by Kotlin.");
        }
        int detachedFd = this.descriptor.detachFd();
        this.detached = true;
        return detachedFd;
    }

    @Override
    public final synchronized void close() throws IOException {
        if (this.closed || this.detached) {
            return;
        }
        this.closed = true;
        this.descriptor.close();
    }
}
