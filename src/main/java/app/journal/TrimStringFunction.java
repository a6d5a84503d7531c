/*
 * Wraps a call to s7.f_2.k0 as a one-argument function object; TRIM is a shared instance.
 */
package app.journal;

import j7.g_2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TrimStringFunction extends g_2 implements Function1 {
    public static final TrimStringFunction TRIM = new TrimStringFunction(1, s7.f_2.class, "trim", "trim(Ljava/lang/String;)Ljava/lang/String;", 1);

    public TrimStringFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-String argument fails at the cast, and a null one is rejected before k0 runs.
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(str, "p0");
        return s7.f_2.k0(str).toString();
    }
}
