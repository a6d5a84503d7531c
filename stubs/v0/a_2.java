// Stand-in: Room's SQLiteConnection under an obfuscated name; g0 = prepare.
package v0;

public interface a_2 {
    c_2 g0(String sql);
}
