// Stand-in: a react-native-screens view under an obfuscated name; c = its update on a mode
// change, which does nothing.
package m6;

public class b_2 {
    public void c() {
    }
}
