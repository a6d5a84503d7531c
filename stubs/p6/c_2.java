// Stand-in: react-native-screens' image load result under an obfuscated name.
package p6;

public interface c_2 {
}
