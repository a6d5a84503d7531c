// Stand-in: kotlin.text.Charsets under another name; UTF_8 = Charsets.UTF_8.
package s7;

import java.nio.charset.Charset;

public final class Charsets {
    public static final Charset UTF_8 = kotlin.text.Charsets.UTF_8;

    private Charsets() {
    }
}
