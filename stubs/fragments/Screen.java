// Stand-in: AndroidX's Fragment under another name; getOwnerManager = getParentFragmentManager.
package fragments;

public class Screen {
    public ScreenManager ownerManager;

    public ScreenManager getOwnerManager() {
        return ownerManager;
    }
}
