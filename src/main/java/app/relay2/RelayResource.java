/*
 * Wraps one of three closeable resources, chosen by constructor: a datagram socket, an exclusively
 * locked file, or an input stream paired with a source object. close switches on kind to release
 * what that form owns.
 */
package app.relay2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.nio.channels.FileLock;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RelayResource implements Closeable {
    // 0 = datagram socket, 1 = locked file, 2 = input stream
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public RelayResource(DatagramSocket datagramSocket) {
        this.kind = 0;
        this.primary = datagramSocket;
        this.secondary = new AtomicBoolean(false);
    }

    public RelayResource(com.facebook.soloader.C_2 source, InputStream inputStream) {
        this.kind = 2;
        this.primary = source;
        this.secondary = inputStream;
    }

    public RelayResource(File file) throws IOException {
        this.kind = 1;
        // Opening the stream creates or truncates the file. lock() blocks until this process holds
        // an exclusive lock on the whole file. If locking throws, the stream is closed before the
        // error is rethrown.
        this.primary = new FileOutputStream(file);
        FileLock lock;
        try {
            lock = ((FileOutputStream) this.primary).getChannel().lock();
        } catch (Throwable error) {
            ((FileOutputStream) this.primary).close();
            throw error;
        }
        if (lock == null) {
            ((FileOutputStream) this.primary).close();
        }
        this.secondary = lock;
    }

    @Override
    public void close() throws IOException {
        switch (this.kind) {
            case 0:
                // The flag lets the socket close only once, however often close is called.
                if (((AtomicBoolean) this.secondary).compareAndSet(false, true)) {
                    ((DatagramSocket) this.primary).close();
                }
                return;
            case 1: {
                FileOutputStream fileOutputStream = (FileOutputStream) this.primary;
                try {
                    FileLock fileLock = (FileLock) this.secondary;
                    // The lock is released before the stream closes, and the finally closes the
                    // stream even if release throws.
                    if (fileLock != null) {
                        fileLock.release();
                    }
                } finally {
                    fileOutputStream.close();
                }
                return;
            }
            // Kind 2 closes only the stream; the source object in primary is left open.
            default:
                ((InputStream) this.secondary).close();
                return;
        }
    }
}
