// Stand-in: androidx.sqlite's SupportSQLiteDatabase under another name (compileStatement).
package sqlite;

public interface SqlDatabase {
    SqlStatement compileStatement(String sql);
}
