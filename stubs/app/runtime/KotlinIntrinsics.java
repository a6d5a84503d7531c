// Stand-in: kotlin.jvm.internal.Intrinsics under another package (= j7.h); each member hands on to it.
package app.runtime;

import kotlin.jvm.internal.Intrinsics;

public final class KotlinIntrinsics {
    private KotlinIntrinsics() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
