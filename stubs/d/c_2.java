// Stand-in: AndroidX activity's ActivityResultCallback under an obfuscated name; g = onActivityResult.
package d;

public interface c_2<O> {
    void g(O result);
}
