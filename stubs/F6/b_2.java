// Stand-in: a react-native-screens tab screen descriptor under an obfuscated name.
package F6;

public class b_2 {
}
