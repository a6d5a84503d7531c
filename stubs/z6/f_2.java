// Stand-in: a react-native-screens view under an obfuscated name; h_2 = its state holder.
package z6;

import android.content.Context;
import android.view.View;

public class f_2 extends View {
    public l6.b_2 h_2;

    public f_2(Context context) {
        super(context);
    }
}
