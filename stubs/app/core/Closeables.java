// Stand-in: kotlin.io.CloseableKt under another name; closeSuppressed = closeFinally.
package app.core;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class Closeables {
    private Closeables() {
    }

    public static void closeSuppressed(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
