// Stand-in: Room's SQLiteStatement under an obfuscated name; only the column lookups are called.
package v0;

public interface c_2 {
    int getColumnCount();

    String getColumnName(int index);
}
