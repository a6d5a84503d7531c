// Stand-in: Room's database under an obfuscated name; h_2 = its open SQLite database.
package n0;

public class q_2 {
    public w0.a_2 h_2;
}
