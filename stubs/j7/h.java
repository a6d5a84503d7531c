// Stand-in: kotlin.jvm.internal.Intrinsics under an obfuscated name; each member hands on to it.
package j7;

import kotlin.jvm.internal.Intrinsics;

public final class h {
    private h() {
    }

    // areEqual
    public static boolean b(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    // checkNotNull
    public static void c(Object object) {
        Intrinsics.checkNotNull(object);
    }

    // checkNotNullExpressionValue
    public static void e(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    // checkNotNullParameter
    public static void f(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    // throwUninitializedPropertyAccessException
    public static void k(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
