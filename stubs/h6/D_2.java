// Stand-in: react-native-screens' ScreenFragmentWrapper under an obfuscated name; c = its fragment.
package h6;

public interface D_2 {
    Object c();
}
