// Stand-in: react-native-screens' stack header config under an obfuscated name; t = its update
// on a subview change, which does nothing; getEventEmitter = its event emitter context (none here).
package u6;

public class c_2 implements v6.a_2, h {
    public void t(int change) {
    }

    /** Whether the header is being laid out (v0), r = request a layout; the icon is not kept. */
    public boolean v0;

    public void setBackButtonIcon$react_native_screens_release(android.graphics.drawable.Drawable icon) {
    }

    public void r() {
    }

    public V.g_2 getEventEmitter$react_native_screens_release() {
        return null;
    }
}
