// Stand-in: a react-native-screens event under an obfuscated name: surface, view and value.
package r6;

public class n_2 {
    public n_2(int surfaceId, int viewId, int value) {
    }
}
