// Stand-in: kotlin.jdk7.AutoCloseableKt under an obfuscated name; d = closeFinally. Also Play
// services' Tasks under the same obfuscated name: i = forResult, g = forException.
package N1;

import com.google.android.gms.tasks.Task;

import kotlin.jdk7.AutoCloseableKt;

public final class a_2 {
    private a_2() {
    }

    public static void d(AutoCloseable closeable, Throwable cause) {
        AutoCloseableKt.closeFinally(closeable, cause);
    }

    public static Task i(Object result) {
        return new Task(result, null);
    }

    public static Task g(Exception exception) {
        return new Task(null, exception);
    }
}
