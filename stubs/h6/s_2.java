// Stand-in: a react-native-screens screen view under an obfuscated name; a plain FrameLayout.
package h6;

import android.content.Context;
import android.widget.FrameLayout;

public class s_2 extends FrameLayout {
    public s_2(Context context) {
        super(context);
    }
}
