// Stand-in: the DAO of an AsyncStorage Room database (Y2.p_2) under an obfuscated name.
package Y2;

public final class n_2 {
    public final p_2 a;

    public n_2(p_2 database) {
        this.a = database;
    }
}
