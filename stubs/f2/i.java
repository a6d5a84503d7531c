// Stand-in: androidx.sqlite's database reference holder under an obfuscated name; b = the database.
package f2;

public final class i {
    public Object b;

    public i(int kind, boolean flag) {
    }
}
