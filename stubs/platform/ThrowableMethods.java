// Stand-in: kotlin.internal.PlatformImplementations.ReflectThrowable (not public) under another
// name; addSuppressedExceptionMethod = addSuppressed, Throwable.addSuppressed(Throwable) or null.
package platform;

import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

/**
 * Finds Throwable.addSuppressed once at class load, null if absent.
 */
public final class ThrowableMethods {
    @Nullable
    public static final Method addSuppressedExceptionMethod = find();

    private ThrowableMethods() {
    }

    private static Method find() {
        try {
            return Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
