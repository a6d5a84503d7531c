/*
 * Keeps an acquired FileLock together with a RandomAccessFile, so a single close releases both.
 */
package app.journal;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public final class AttemptFileLock implements Closeable {
    public final RandomAccessFile file;
    public final FileLock lock;

    public AttemptFileLock(FileLock fileLock, RandomAccessFile randomAccessFile) {
        this.lock = fileLock;
        this.file = randomAccessFile;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public void close() {
        try {
            // The lock is released before the file is closed. An IOException from either call is
            // rethrown unchanged through sneakyThrow, so close declares no checked exception.
            this.lock.release();
            this.file.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
