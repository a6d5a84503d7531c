// Stand-in: kotlin.io.CloseableKt under an obfuscated name; e = closeFinally.
package M0;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class w_2 {
    private w_2() {
    }

    public static void e(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
