// Stand-in: react-native-screens' loaded image under an obfuscated name; a = the drawable.
package p6;

public class a_2 implements c_2 {
    public android.graphics.drawable.Drawable a;
}
