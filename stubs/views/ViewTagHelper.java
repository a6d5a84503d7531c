// Stand-in: androidx.core ViewCompat's accessibility-delegate getter and setter under another name.
package views;

import android.view.View;

public final class ViewTagHelper {
    private ViewTagHelper() {
    }

    public static View.AccessibilityDelegate getListener(View view) {
        return view.getAccessibilityDelegate();
    }

    public static void setListener(View view, View.AccessibilityDelegate listener) {
        view.setAccessibilityDelegate(listener);
    }
}
