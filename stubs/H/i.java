// Stand-in: a library callback holder (API 26 and up) under an obfuscated name; keeps its owner.
package H;

public final class i {
    public final Object a;

    public i(Object a) {
        this.a = a;
    }
}
