// Stand-in: a react-native-screens view under an obfuscated name; p does nothing.
package h6;

public class i0_2 {
    public static void p(i0_2 view, b_2 value) {
    }
}
