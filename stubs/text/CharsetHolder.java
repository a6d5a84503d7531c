// Stand-in: kotlin.text.Charsets under another name; DEFAULT = Charsets.UTF_8.
package text;

import java.nio.charset.Charset;

public final class CharsetHolder {
    public static final Charset DEFAULT = kotlin.text.Charsets.UTF_8;

    private CharsetHolder() {
    }
}
