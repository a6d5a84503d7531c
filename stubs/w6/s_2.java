// Stand-in: a react-native-screens image callback under an obfuscated name.
package w6;

public interface s_2 {
    void invoke(Object result);
}
