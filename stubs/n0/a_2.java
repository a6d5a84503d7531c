// Stand-in: androidx.sqlite's SQLiteDriver under an obfuscated name; b = open(fileName).
package n0;

public interface a_2 {
    sqlite.DbConnection b(String fileName);
}
