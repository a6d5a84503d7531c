// Stand-in: kotlin.collections.EmptyList under an obfuscated name; a = EmptyList.INSTANCE.
package V6;

public final class q_2 {
    public static final kotlin.collections.EmptyList a = kotlin.collections.EmptyList.INSTANCE;

    private q_2() {
    }
}
