/*
 * Value pair of a file and its FileKind; two entries are equal when the files are equal and the
 * kinds are the same reference.
 */
package app.journal;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class FileEntry {
    public final File file;
    public final FileKind kind;

    public FileEntry(File file, FileKind kind) {
        this.file = file;
        this.kind = kind;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FileEntry)) {
            return false;
        }
        FileEntry that = (FileEntry) other;
        if (!Intrinsics.areEqual(this.file, that.file)) {
            return false;
        }
        return this.kind == that.kind;
    }

    @Override
    public final int hashCode() {
        // Both fields must be non-null here, although equals accepts nulls.
        return (this.file.hashCode() * 31) + this.kind.hashCode();
    }

    @Override
    public final String toString() {
        return "Entry(file=" + this.file + ", kind=" + this.kind + ")";
    }
}
