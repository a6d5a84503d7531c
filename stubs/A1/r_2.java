// Stand-in: an R8-merged Material listener class under an obfuscated name (the int is the kind).
package A1;

public final class r_2 {
    public final int kind;

    public r_2(int kind) {
        this.kind = kind;
    }
}
