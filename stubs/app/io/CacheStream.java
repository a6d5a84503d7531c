// Stand-in: Fresco's EncodedImage as the disk-cache write sees it, under a renamed name; close
// releases it once.
package app.io;

import java.io.Closeable;

public class CacheStream implements Closeable {
    private boolean closed;

    @Override
    public synchronized void close() {
        closed = true;
    }
}
