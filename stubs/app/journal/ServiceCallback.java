// Stand-in: an R8-merged lambda class under the app's name; kind 17, the one used, is React Native's
// default host exception handler, which rethrows the exception.
package app.journal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ServiceCallback implements Function1<Exception, Unit> {
    public final int kind;

    public ServiceCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(Exception exception) {
        throw ServiceCallback.<RuntimeException>rethrow(exception);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
