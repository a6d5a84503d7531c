// Stand-in: emoji2's background loader callback under a renamed name: hands the result on to the
// callback and then shuts the loading executor down.
package app.emoji;

import java.util.concurrent.ThreadPoolExecutor;

public class EmojiLoadCallback extends EmojiLoaderCallback {
    private final EmojiLoaderCallback callback;
    private final ThreadPoolExecutor executor;

    public EmojiLoadCallback(EmojiLoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(Object metadataRepo) {
        try {
            callback.onLoaded(metadataRepo);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void reportFailure(Throwable throwable) {
        try {
            callback.reportFailure(throwable);
        } finally {
            executor.shutdown();
        }
    }
}
