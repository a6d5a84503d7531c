// Stand-in: AndroidX's OnBackPressedDispatcher under an obfuscated name; c = onBackPressed, which
// has no callbacks to run here.
package b;

public class s_2 {
    public void c() {
    }
}
