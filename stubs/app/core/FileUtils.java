// Stand-in: kotlin.io.FilesKt under another name; readText and writeText hand on to it.
package app.core;

import java.io.File;
import java.nio.charset.Charset;

import kotlin.io.FilesKt;

public final class FileUtils {
    private FileUtils() {
    }

    public static String readText(File file, Charset charset) {
        return FilesKt.readText(file, charset);
    }

    public static void writeText(File file, String text, Charset charset) {
        FilesKt.writeText(file, text, charset);
    }
}
