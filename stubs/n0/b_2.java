// Stand-in: SupportSQLiteOpenHelper.Configuration under an obfuscated name; nothing is called.
package n0;

public final class b_2 {
}
