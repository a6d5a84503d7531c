// Stand-in: react-native-screens' tabs host view (the container that BottomTabBar reports to); a
// plain FrameLayout whose refresh and selection calls do nothing.
package screens.core;

import android.content.Context;
import android.widget.FrameLayout;

public class ScreenStack extends FrameLayout {
    private final InvalidationFlags invalidationFlags = new InvalidationFlags();

    public ScreenStack(Context context) {
        super(context);
    }

    public void notifySelection() {
    }

    public void setPendingTransition(Object transition) {
    }

    public void refresh() {
    }

    public InvalidationFlags getInvalidationFlags$react_native_screens_release() {
        return invalidationFlags;
    }

    public static final class InvalidationFlags {
        public boolean invalidated;
    }
}
