// Stand-in: a react-native-screens sheet view under an obfuscated name; h = its sheet (r6.z_2).
package r6;

public class p_2 {
    public z_2 h;
}
