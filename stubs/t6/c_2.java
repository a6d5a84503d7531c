// Stand-in: react-native-screens' header menu host under an obfuscated name; getToolbar = its
// toolbar view.
package t6;

import android.view.View;

public class c_2 {
    public View toolbar;

    public View getToolbar() {
        return toolbar;
    }
}
