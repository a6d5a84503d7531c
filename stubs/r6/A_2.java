// Stand-in: react-native-screens' sheet state under an obfuscated name; only the called values.
package r6;

public enum A_2 {
    DISMISSING,
    DISMISSED
}
