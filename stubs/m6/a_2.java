// Stand-in: a react-native-screens mode enum under an obfuscated name.
package m6;

public enum a_2 {
    INHERIT
}
