// Stand-in: emoji2's MetadataRepoLoaderCallback under a renamed name: onLoaded, and reportFailure =
// onFailed.
package app.emoji;

public abstract class EmojiLoaderCallback {
    public abstract void onLoaded(Object metadataRepo);

    public abstract void reportFailure(Throwable throwable);
}
