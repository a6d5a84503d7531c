// Stand-in: react-native-screens' Screen.ActivityState under an obfuscated name.
package h6;

public enum n_2 {
    INACTIVE,
    TRANSITIONING_OR_BELOW_TOP,
    ON_TOP
}
