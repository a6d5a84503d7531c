// Stand-in: emoji2's FontRequestEmojiCompatConfig under another name; loader is its metadata loader.
package emoji;

public final class EmojiConfig {
    public final Object loader;

    public EmojiConfig(Object loader) {
        this.loader = loader;
    }
}
