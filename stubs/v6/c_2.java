// Stand-in: a react-native-screens header subview mode enum under an obfuscated name.
package v6;

public enum c_2 {
    OFF
}
