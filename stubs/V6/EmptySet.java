// Stand-in: kotlin.collections.EmptySet under another name; INSTANCE is the stdlib's own.
package V6;

public final class EmptySet {
    public static final kotlin.collections.EmptySet INSTANCE = kotlin.collections.EmptySet.INSTANCE;

    private EmptySet() {
    }
}
