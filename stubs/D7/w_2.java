// Stand-in: OkHttp's HttpUrl under an obfuscated name: a is isHttps, g the query's names and values.
package D7;

import java.util.ArrayList;
import java.util.List;

public final class w_2 {
    public final boolean a;
    public final List g;

    public w_2(okhttp3.HttpUrl url) {
        a = url.isHttps();
        if (url.encodedQuery() == null) {
            g = null;
        } else {
            g = new ArrayList();
            for (int i = 0; i < url.querySize(); i++) {
                g.add(url.queryParameterName(i));
                g.add(url.queryParameterValue(i));
            }
        }
    }
}
