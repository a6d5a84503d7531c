// Stand-in: emoji2's FontRequestEmojiCompatConfig metadata loader under another name.
package app.emoji;

import android.content.Context;

import fonts.FontQuery;

public class EmojiProcessorState {
    public EmojiProcessorState(Context context, FontQuery fontQuery) {
    }
}
