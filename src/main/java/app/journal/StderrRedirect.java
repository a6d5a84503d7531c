package app.journal;

import android.system.ErrnoException;
import android.system.Os;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;

import kotlin.ResultKt;

/**
 * Holds a saved stderr descriptor together with a capture stream and its file.
 * Closing puts the saved descriptor back onto fd 2, closes both the descriptor and
 * the stream, and deletes the capture file.
 */
public final class StderrRedirect implements AutoCloseable {
    /**
     * Fields are public and final, but close() is the only place that restores stderr and releases
     * them.
     */
    public final FileDescriptor descriptor;
    public final FileOutputStream stream;
    public final File file;

    public StderrRedirect(FileDescriptor descriptor, FileOutputStream stream, File file) {
        this.descriptor = descriptor;
        this.stream = stream;
        this.file = file;
    }

    @Override
    public final void close() throws ErrnoException {
        File file = this.file;
        FileOutputStream stream = this.stream;
        FileDescriptor descriptor = this.descriptor;
        try {
            // Restore fd 2 first; the finally block still closes and deletes when dup2 throws, and
            // that ErrnoException still propagates.
            Os.dup2(descriptor, 2);
        } finally {
            try {
                // Close failures are caught here so the stream close and file delete below still
                // run.
                Os.close(descriptor);
            } catch (Throwable failure) {
                ResultKt.createFailure(failure);
            }
            try {
                stream.close();
            } catch (Throwable failure2) {
                ResultKt.createFailure(failure2);
            }
            file.delete();
        }
    }

}
