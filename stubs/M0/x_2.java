// Stand-in: kotlin.io.FilesKt under an obfuscated name; p = readText.
package M0;

import java.io.File;
import java.nio.charset.Charset;

import kotlin.io.FilesKt;

public final class x_2 {
    private x_2() {
    }

    public static String p(File file, Charset charset) {
        return FilesKt.readText(file, charset);
    }
}
