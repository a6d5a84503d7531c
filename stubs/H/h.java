// Stand-in: a library callback holder (before API 26) under an obfuscated name; keeps its owner.
package H;

public final class h {
    public final Object a;

    public h(Object a) {
        this.a = a;
    }
}
