// Stand-in: a react-native-screens sheet source under an obfuscated name; b = its view.
package i6;

public abstract class h {
    public abstract android.view.View b();
}
