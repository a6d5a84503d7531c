/*
 * Wraps a single String-to-String function as a Kotlin function reference, shared through
 * INSTANCE, whose metadata names trim with the given signature; invoke rejects a null argument
 * before delegating and returns the result as a String.
 */
package app.journal;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class TrimReference extends FunctionReferenceImpl implements Function1 {
   public static final TrimReference INSTANCE = new TrimReference(1, s7.f_2.class, "trim", "trim(Ljava/lang/String;)Ljava/lang/String;", 1);

   @Override
   public final Object invoke(Object o) {
      String p0 = (String) o;
      Intrinsics.checkNotNullParameter(p0, "p0");
      return s7.f_2.k0(p0).toString();
   }

   public TrimReference(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }
}
