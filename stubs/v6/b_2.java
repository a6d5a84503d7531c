// Stand-in: react-native-screens' stack header subview under an obfuscated name; no change
// listener is held here.
package v6;

import java.lang.ref.WeakReference;

public class b_2 {
    public WeakReference<a_2> getOnStackHeaderSubviewChangeListener$react_native_screens_release() {
        return null;
    }
}
