// Stand-in: react-native-screens' header subview change listener under an obfuscated name.
package v6;

public interface a_2 {
}
