// Stand-in: kotlin.collections.builders.MapBuilder, the backing map of a SetBuilder (builders.Chunk),
// under another name. It holds a real MapBuilder: compact() is its build(), and count, its size,
// is refreshed by each compact() (the callers read it just after).
package builders;

import kotlin.collections.builders.MapBuilder;

public final class Pool {
    public final MapBuilder<Object, Boolean> backing = new MapBuilder<>();

    // size
    public int count;

    public Pool() {
    }

    // build
    public void compact() {
        backing.build();
        count = backing.size();
    }
}
