// Stand-in: androidx TypefaceCompatUtil under another name; the temp-file helpers, done plainly.
package fontfiles;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FontFiles {
    private FontFiles() {
    }

    public static File getTempFile(Context context) {
        try {
            // Names the file .font plus random digits and .tmp, whereas androidx builds the name
            // from process and thread ids.
            return File.createTempFile(".font", null, context.getCacheDir());
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean copyStreamToFile(File file, InputStream is) {
        try (FileOutputStream os = new FileOutputStream(file)) {
            is.transferTo(os);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyResourceToFile(File file, Resources res, int id) {
        try (InputStream is = res.openRawResource(id)) {
            return copyStreamToFile(file, is);
        } catch (IOException e) {
            return false;
        }
    }
}
