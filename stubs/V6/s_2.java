// Stand-in: kotlin.collections.EmptySet under an obfuscated name; a = EmptySet.INSTANCE.
package V6;

public final class s_2 {
    public static final kotlin.collections.EmptySet a = kotlin.collections.EmptySet.INSTANCE;

    private s_2() {
    }
}
