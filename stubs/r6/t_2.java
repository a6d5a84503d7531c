// Stand-in: react-native-screens' Screen view under an obfuscated name; b = its state holder,
// getEventEmitter = its event emitter context (none here).
package r6;

import android.content.Context;
import android.view.View;

public class t_2 extends View {
    public l6.b_2 b;

    public t_2(Context context) {
        super(context);
    }

    public V.g_2 getEventEmitter$react_native_screens_release() {
        return null;
    }
}
