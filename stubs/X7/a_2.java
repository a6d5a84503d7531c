// Stand-in: AsyncStorage's entry under an obfuscated name: a the key, b the value (null when absent).
package X7;

public final class a_2 {
    public final String a;
    public final String b;

    public a_2(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
