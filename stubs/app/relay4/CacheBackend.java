// Stand-in: kotlin.collections.EmptySet under another name; EMPTY is EmptySet.INSTANCE.
package app.relay4;

public final class CacheBackend {
    public static final kotlin.collections.EmptySet EMPTY = kotlin.collections.EmptySet.INSTANCE;

    private CacheBackend() {
    }
}
