// Stand-in: kotlin.collections.builders.ListBuilder (final in the stdlib) under another name. It
// holds the real list that createListBuilder()/build() give and hands each call on to it; it is also
// a builders.StunUrlList and a lists.StunUrlList, the other two names the callers give it.
package builders;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

public final class MutableListBuilder<E> extends AbstractList<E>
        implements StunUrlList<E>, lists.StunUrlList<E>, RandomAccess {
    public final List<E> list;

    public MutableListBuilder(List<E> list) {
        this.list = list;
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public E set(int index, E element) {
        return list.set(index, element);
    }

    @Override
    public void add(int index, E element) {
        list.add(index, element);
    }

    @Override
    public E remove(int index) {
        return list.remove(index);
    }
}
