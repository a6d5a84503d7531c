// Stand-in: react-native-screens' stack header config under an obfuscated name; t = its update
// on a subview change, which does nothing.
package u6;

public class c_2 implements v6.a_2 {
    public void t(int change) {
    }
}
