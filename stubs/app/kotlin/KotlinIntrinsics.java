// Stand-in: kotlin.jvm.internal.Intrinsics under another package; the same members as intrinsics.KotlinIntrinsics.
package app.kotlin;

public final class KotlinIntrinsics extends intrinsics.KotlinIntrinsics {
    private KotlinIntrinsics() {
    }
}
