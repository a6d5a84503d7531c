// Stand-in: AndroidX SQLite's SupportSQLiteDatabase under an obfuscated name.
package w0;

public interface a_2 {
}
