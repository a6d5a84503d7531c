// Stand-in: androidx.sqlite SQLiteStatement under another name; only the members called.
package sqlite;

public interface DbStatement extends AutoCloseable {
    boolean step();

    void reset();

    @Override
    void close();
}
