// Stand-in: kotlin.io.FilesKt under another name; readText hands on to it.
package app.core;

import java.io.File;
import java.nio.charset.Charset;

import kotlin.io.FilesKt;

public final class FileText {
    private FileText() {
    }

    public static String readText(File file, Charset charset) {
        return FilesKt.readText(file, charset);
    }
}
