// Stand-in: a react-native-screens view holder under an obfuscated name; e = its view.
package D6;

import android.view.View;

public class b_2 {
    public View e;
}
