// Stand-in: kotlin.collections.AbstractList under another name; it adds nothing (the int only tells
// R8's merged constructors apart).
package app.relay4;

public abstract class BaseList<E> extends kotlin.collections.AbstractList<E> {
    protected BaseList(int unused) {
    }
}
