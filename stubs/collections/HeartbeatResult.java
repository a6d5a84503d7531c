// Stand-in: kotlin.collections.EmptyList under another name; EMPTY is EmptyList.INSTANCE.
package collections;

public final class HeartbeatResult {
    public static final kotlin.collections.EmptyList EMPTY = kotlin.collections.EmptyList.INSTANCE;

    private HeartbeatResult() {
    }
}
