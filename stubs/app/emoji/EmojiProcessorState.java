// Stand-in: emoji2's FontRequestEmojiCompatConfig metadata loader under another name: lock, the
// loading executor; load finds no font provider here and reports the failure.
package app.emoji;

import android.content.Context;

import fonts.FontQuery;

public class EmojiProcessorState implements EmojiFontLoader {
    public final Object lock = new Object();
    public java.util.concurrent.Executor executor;

    public EmojiProcessorState(Context context, FontQuery fontQuery) {
    }

    @Override
    public void load(EmojiLoadCallback callback) {
        callback.reportFailure(new RuntimeException("EmojiCompat font provider not available on this device."));
    }
}
