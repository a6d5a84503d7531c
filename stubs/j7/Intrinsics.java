// Stand-in: kotlin.jvm.internal.Intrinsics under another package; each member hands on to it.
package j7;

public final class Intrinsics {
    private Intrinsics() {
    }

    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }
}
