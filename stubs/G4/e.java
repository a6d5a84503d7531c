// Stand-in: Material's BottomNavigationView under an obfuscated name; a plain FrameLayout whose
// setters do nothing.
package G4;

import android.content.Context;
import android.widget.FrameLayout;

public class e extends FrameLayout {
    public e(Context context) {
        super(context);
    }

    public void setItemHorizontalTranslationEnabled(boolean enabled) {
    }

    public void setSelectedItemId(int itemId) {
    }
}
