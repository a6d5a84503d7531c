// Stand-in: AndroidX core's SoftwareKeyboardController (API 30 and up) under an obfuscated name;
// c = its view (the int is the merged-class kind).
package G;

import android.view.View;

public final class w_2 {
    public final View a;
    public View c;

    public w_2(int kind, View a) {
        this.a = a;
    }
}
