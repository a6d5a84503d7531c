// Stand-in: AndroidX fragment's LaunchedFragmentInfo under an obfuscated name: a the fragment's who,
// b the request code.
package Z;

public final class O {
    public final String a;
    public final int b;

    public O(String a, int b) {
        this.a = a;
        this.b = b;
    }
}
