// Stand-in: a library offset value shifted by a, under an obfuscated name.
package V4;

public final class b_2 implements d_2 {
    public final long a;
    public final d_2 b;

    public b_2(long a, d_2 b) {
        this.a = a;
        this.b = b;
    }
}
