// Stand-in: okhttp3.internal.Util under another name; the UTC zone, and the string and close
// helpers handed on to OkHttp's own.
package httputil;

import java.io.Closeable;
import java.util.TimeZone;

import okhttp3.internal.Util;

public final class HttpUtil {
    public static final TimeZone UTC = TimeZone.getTimeZone("GMT");
    public static final String userAgent = Util.userAgent;

    private HttpUtil() {
    }

    public static void closeQuietly(Closeable closeable) {
        Util.closeQuietly(closeable);
    }

    public static int delimiterOffset(String s, char delimiter, int startIndex, int endIndex) {
        return Util.delimiterOffset(s, delimiter, startIndex, endIndex);
    }

    // delimiterOffset$default: mask bit 2 defaults startIndex to 0, bit 4 endIndex to the length.
    public static int delimiterOffsetDefault(String s, char delimiter, int startIndex, int endIndex, int mask) {
        return Util.delimiterOffset(s, delimiter, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) != 0 ? s.length() : endIndex);
    }

    // Arguments reordered by R8: the string comes last.
    public static String trimSubstring(int startIndex, int endIndex, String s) {
        return Util.trimSubstring(s, startIndex, endIndex);
    }
}
