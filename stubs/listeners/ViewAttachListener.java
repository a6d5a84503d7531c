// Stand-in: React Native's ReactAccessibilityDelegate under another name.
package listeners;

import android.view.View;

public final class ViewAttachListener extends View.AccessibilityDelegate {
    public ViewAttachListener(int value, View view, boolean flag) {
    }
}
