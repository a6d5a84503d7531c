// Stand-in: kotlin.jvm.internal.TypeIntrinsics under another package; beforeInvoke(arity, f) =
// beforeCheckcastToFunctionOfArity(f, arity).
package intrinsics;

public final class TypeIntrinsics {
    private TypeIntrinsics() {
    }

    public static Object beforeInvoke(int arity, Object function) {
        return kotlin.jvm.internal.TypeIntrinsics.beforeCheckcastToFunctionOfArity(function, arity);
    }
}
