// Stand-in: Material's ThemeEnforcement and ViewUtils under an obfuscated name: a =
// checkCompatibleTheme, b = checkTextAppearance, d = doOnApplyWindowInsets; they do nothing.
package O4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class j_2 {
    private j_2() {
    }

    public static void a(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
    }

    public static void b(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes,
            int... textAppearanceResIndices) {
    }

    public static void d(View view, A1.r_2 listener) {
    }
}
