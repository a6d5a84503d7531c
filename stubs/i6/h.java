// Stand-in: a react-native-screens sheet source under an obfuscated name; b = its view.
package i6;

public class h {
    private final h6.s_2 view;

    public h(h6.s_2 view) {
        this.view = view;
    }

    public android.view.View b() {
        return view;
    }
}
