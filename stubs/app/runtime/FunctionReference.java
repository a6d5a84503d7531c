// Stand-in: kotlin.jvm.internal.FunctionReferenceImpl under another name (= j7.g_2).
package app.runtime;

import kotlin.jvm.internal.FunctionReferenceImpl;

public class FunctionReference extends FunctionReferenceImpl {
    public FunctionReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
