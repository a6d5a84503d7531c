// Stand-in: Room's SQLiteStatement under an obfuscated name; the column lookups, W = step, k = getText,
// getLong and close.
package v0;

public interface c_2 {
    int getColumnCount();

    String getColumnName(int index);

    boolean W();

    String k(int index);

    long getLong(int index);

    void close();
}
