// Stand-in: kotlin.collections.EmptyList under another name; INSTANCE is EmptyList.INSTANCE.
package lists;

public final class EmptyListSingleton {
    public static final kotlin.collections.EmptyList INSTANCE = kotlin.collections.EmptyList.INSTANCE;

    private EmptyListSingleton() {
    }
}
