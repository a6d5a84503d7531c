// Stand-in: androidx.sqlite SQLiteConnection under another name; only prepare is called.
package sqlite;

public interface DbConnection {
    DbStatement prepare(String sql);
}
