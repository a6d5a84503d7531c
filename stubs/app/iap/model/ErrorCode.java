// Stand-in: Nitro IAP's ErrorCode model; messages maps a code to its text (lazily), message is
// this code's text.
package app.iap.model;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

public class ErrorCode {
    public static final Lazy<Map<String, String>> messages = LazyKt.lazy(() -> Map.of());

    public String message() {
        return messages.getValue().getOrDefault(toString(), "Unknown error occurred");
    }
}
