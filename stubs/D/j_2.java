// Stand-in: SupportSQLiteOpenHelper.Callback under an obfuscated name; holds nothing.
package D;

public class j_2 {
}
