// Stand-in: react-native-screens' Fabric state holder under an obfuscated name; e = the static
// $default form of its state update (density, width, height, header height, parent tag, mask). It
// does nothing.
package l6;

public class b_2 {
    public static void e(b_2 state, float density, Integer width, Integer height, Integer headerHeight,
            Integer parentTag, int mask) {
    }
}
