// Stand-in: AndroidX's FragmentManager under another name: its parent fragment, its host and its
// lifecycle-callbacks dispatcher (the holder's kind 19).
package fragments;

import app.holder.MultiTypeHolder;

public class ScreenManager {
    public Screen parentScreen;
    public Host host;
    public MultiTypeHolder lifecycleDispatcher;

    // The fragment host callback; owner is the context it holds.
    public static class Host {
        public ProbeConfig owner;
    }
}
