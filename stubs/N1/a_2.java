// Stand-in: kotlin.jdk7.AutoCloseableKt under an obfuscated name; d = closeFinally.
package N1;

import kotlin.jdk7.AutoCloseableKt;

public final class a_2 {
    private a_2() {
    }

    public static void d(AutoCloseable closeable, Throwable cause) {
        AutoCloseableKt.closeFinally(closeable, cause);
    }
}
