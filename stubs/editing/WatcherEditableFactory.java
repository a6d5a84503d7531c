// Stand-in: emoji2's EmojiEditableFactory under another name: the shared instance, its lock and
// the DynamicLayout watcher class; it makes plain editables.
package editing;

import android.text.Editable;

public class WatcherEditableFactory extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile WatcherEditableFactory instance;
    public static Class<?> watcherClass;
}
