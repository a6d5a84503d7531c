// Stand-in: AndroidX's Fragment under another name; getOwnerManager = getParentFragmentManager,
// view = its view (mView).
package fragments;

public class Screen {
    public ScreenManager ownerManager;
    public android.view.View view;

    public ScreenManager getOwnerManager() {
        return ownerManager;
    }
}
