// Stand-in: a react-native-screens value under an obfuscated name.
package h6;

public class b_2 {
}
