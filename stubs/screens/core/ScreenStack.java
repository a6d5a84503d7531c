// Stand-in: react-native-screens' tabs host view (the container that BottomTabBar reports to); a
// plain FrameLayout whose refresh and selection calls do nothing.
package screens.core;

import android.content.Context;
import android.widget.FrameLayout;

public class ScreenStack extends FrameLayout {
    private final InvalidationFlags invalidationFlags = new InvalidationFlags();
    /** The themed context the stack's views use, and the appearance updater told of a theme change. */
    public k.c_2 themedContext;
    public AppearanceUpdater appearanceUpdater = (context, stack) -> { };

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

    public interface AppearanceUpdater {
        void update(k.c_2 context, ScreenStack stack);
    }

    public static final class InvalidationFlags {
        public boolean invalidated;
    }
}
