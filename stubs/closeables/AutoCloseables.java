// Stand-in: kotlin.jdk7.AutoCloseableKt under another name; closeFinally hands on to it.
package closeables;

import kotlin.jdk7.AutoCloseableKt;

public final class AutoCloseables {
    private AutoCloseables() {
    }

    public static void closeFinally(AutoCloseable closeable, Throwable cause) {
        AutoCloseableKt.closeFinally(closeable, cause);
    }
}
