// Stand-in: a library offset source under an obfuscated name; e = its offset.
package V4;

public class i {
    public long offset;

    public long e() {
        return offset;
    }
}
