// Stand-in: okhttp3.internal.Util under another name; only the UTC zone read.
package httputil;

import java.util.TimeZone;

public final class HttpUtil {
    public static final TimeZone UTC = TimeZone.getTimeZone("GMT");

    private HttpUtil() {
    }
}
