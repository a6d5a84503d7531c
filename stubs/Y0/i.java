// Stand-in: a library holder under an obfuscated name (the int is the merged-class kind).
package Y0;

public final class i {
    public final int kind;

    public i(int kind) {
        this.kind = kind;
    }
}
