// Stand-in: kotlin.collections.ArrayDeque under an obfuscated name. The callers read the deque's
// private fields (a = head, b = elementData, c = size), so the stand-in holds a real ArrayDeque,
// hands each call on to it, and then refreshes the three fields from it (elementData as a copy
// whose head is 0).
package V6;

import kotlin.collections.ArrayDeque;

public final class g_2<E> {
    private final ArrayDeque<E> deque = new ArrayDeque<>();

    // head
    public int a;
    // elementData
    public Object[] b = new Object[0];
    // size
    public int c;

    public g_2() {
    }

    public boolean isEmpty() {
        return deque.isEmpty();
    }

    public E removeFirst() {
        E first = deque.removeFirst();
        refresh();
        return first;
    }

    public void addLast(E element) {
        deque.addLast(element);
        refresh();
    }

    private void refresh() {
        b = deque.toArray();
        a = 0;
        c = deque.size();
    }
}
