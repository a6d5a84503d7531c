// Stand-in: kotlin.collections.EmptyList under another name; INSTANCE is the stdlib's own.
package V6;

public final class EmptyList {
    public static final kotlin.collections.EmptyList INSTANCE = kotlin.collections.EmptyList.INSTANCE;

    private EmptyList() {
    }
}
