// Stand-in: react-native-screens' loaded drawable result under an obfuscated name.
package w6;

public class c_2 {
    public final android.graphics.drawable.Drawable drawable;

    public c_2(android.graphics.drawable.Drawable drawable) {
        this.drawable = drawable;
    }
}
