// Stand-in: kotlin.jvm.internal.FunctionReferenceImpl under an obfuscated name; b = the bound receiver.
package j7;

import kotlin.jvm.internal.FunctionReferenceImpl;

public class g_2 extends FunctionReferenceImpl {
    public g_2(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    // The last int has no counterpart in the stdlib constructor; it is not used.
    public g_2(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused) {
        super(arity, receiver, owner, name, signature, flags);
    }

    // Kotlin subclasses read this as the property `b`.
    public final Object getB() {
        return getBoundReceiver();
    }
}
