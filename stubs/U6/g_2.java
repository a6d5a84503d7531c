// Stand-in: kotlin.Result under an obfuscated name; a = Result.exceptionOrNull (exceptionOrNull-impl,
// which Java cannot name) on a Result's unboxed value.
package U6;

import kotlin.Result;

public final class g_2 {
    private g_2() {
    }

    public static Throwable a(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
