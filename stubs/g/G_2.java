// Stand-in: AppCompat's ToolbarActionBar under an obfuscated name; b = its window callback.
package g;

import android.view.Window;

public class G_2 {
    public final Window.Callback b;

    public G_2(Window.Callback b) {
        this.b = b;
    }
}
