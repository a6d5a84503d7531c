// Stand-in: kotlin.collections.EmptyList under another name; instance is EmptyList.INSTANCE.
package collections;

public final class NoItems {
    public static final kotlin.collections.EmptyList instance = kotlin.collections.EmptyList.INSTANCE;

    private NoItems() {
    }
}
