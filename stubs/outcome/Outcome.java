// Stand-in: the value inside a boxed kotlin.Result (Result.value, read through unbox-impl, which
// Java cannot name): the success value, or a kotlin.Result.Failure.
package outcome;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.Result;

public final class Outcome {
    private static final Method UNBOX;

    static {
        try {
            UNBOX = Result.class.getMethod("unbox-impl");
        } catch (NoSuchMethodException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Outcome() {
    }

    public static Object value(Result result) {
        try {
            return UNBOX.invoke(result);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }
}
