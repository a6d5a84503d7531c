// Stand-in: androidx.sqlite's SupportSQLiteStatement under another name (execute, close).
package sqlite;

import java.io.Closeable;

public interface SqlStatement extends Closeable {
    void execute();
}
