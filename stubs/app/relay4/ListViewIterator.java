// Stand-in: the list iterator of kotlin.collections.ReversedListReadOnly (asReversed) under another
// name. It is built on the reversed view (a ListView of kind 0, whose matcher is the delegate list)
// and hands on to the iterator of asReversed(delegate).
package app.relay4;

import java.util.List;
import java.util.ListIterator;

import kotlin.collections.CollectionsKt;

public final class ListViewIterator<E> implements ListIterator<E> {
    private final ListIterator<E> iterator;

    public ListViewIterator(ListView view, int index) {
        this.iterator = CollectionsKt.asReversed((List<E>) view.matcher).listIterator(index);
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public boolean hasPrevious() {
        return iterator.hasPrevious();
    }

    @Override
    public E next() {
        return iterator.next();
    }

    @Override
    public int nextIndex() {
        return iterator.nextIndex();
    }

    @Override
    public E previous() {
        return iterator.previous();
    }

    @Override
    public int previousIndex() {
        return iterator.previousIndex();
    }

    @Override
    public void remove() {
        iterator.remove();
    }

    @Override
    public void set(E element) {
        iterator.set(element);
    }

    @Override
    public void add(E element) {
        iterator.add(element);
    }
}
