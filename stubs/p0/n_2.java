// Stand-in: Room's connection source under an obfuscated name: a = its driver, b = the file name.
package p0;

public final class n_2 {
    public final n0.a_2 a;
    public final String b;

    public n_2(n0.a_2 driver, String fileName) {
        this.a = driver;
        this.b = fileName;
    }
}
