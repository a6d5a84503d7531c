// Stand-in: OkHttp's named thread factory (Util.threadFactory) under an obfuscated name; hands on to
// okhttp3.internal.Util.threadFactory.
package E7;

import java.util.concurrent.ThreadFactory;

public final class a_2 implements ThreadFactory {
    private final ThreadFactory real;

    public a_2(String name, boolean daemon) {
        real = okhttp3.internal.Util.threadFactory(name, daemon);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return real.newThread(runnable);
    }
}
