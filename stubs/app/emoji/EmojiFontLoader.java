// Stand-in: emoji2's MetadataRepoLoader under a renamed name; load(callback).
package app.emoji;

public interface EmojiFontLoader {
    void load(EmojiLoadCallback callback);
}
