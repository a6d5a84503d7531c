// Stand-in: OkHttp's HttpUrl companion under an obfuscated name: l = toQueryString.
package D7;

import java.util.List;

public final class b_2 {
    public static void l(List namesAndValues, StringBuilder out) {
        for (int i = 0; i < namesAndValues.size(); i += 2) {
            if (i > 0) {
                out.append('&');
            }
            out.append(namesAndValues.get(i));
            Object value = namesAndValues.get(i + 1);
            if (value != null) {
                out.append('=').append(value);
            }
        }
    }
}
