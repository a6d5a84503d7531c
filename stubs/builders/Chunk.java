// Stand-in: kotlin.collections.builders.SetBuilder under another name, with its backing map as the
// field pool (a builders.Pool) and SetBuilder.Empty as EMPTY. The set hands on to a real SetBuilder
// over the pool's MapBuilder.
package builders;

import java.util.AbstractSet;
import java.util.Iterator;

import kotlin.collections.builders.SetBuilder;

public final class Chunk extends AbstractSet<Object> {
    public static final Chunk EMPTY;

    static {
        Pool empty = new Pool();
        empty.compact();
        EMPTY = new Chunk(empty);
    }

    public final Pool pool;
    private final SetBuilder<Object> set;

    public Chunk(Pool pool) {
        this.pool = pool;
        this.set = new SetBuilder<>(pool.backing);
    }

    public Chunk() {
        this(new Pool());
    }

    @Override
    public boolean add(Object element) {
        return set.add(element);
    }

    @Override
    public Iterator<Object> iterator() {
        return set.iterator();
    }

    @Override
    public int size() {
        return set.size();
    }
}
