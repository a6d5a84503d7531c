// Stand-in: a Kotlin enum's EnumEntries under another name; entries is read and dropped.
package v4;

import java.util.List;

public final class HttpResponse {
    public static final List<Object> entries = List.of();

    private HttpResponse() {
    }
}
