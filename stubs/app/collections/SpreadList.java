// Stand-in: kotlin.jvm.internal.SpreadBuilder under another name. The callers read its private list
// as the field items, so this is a copy: addAll is SpreadBuilder.addSpread for an array (the only
// container the callers pass), which adds the array's elements to the list.
package app.collections;

import java.util.ArrayList;
import java.util.Collections;

public final class SpreadList {
    // list
    public final ArrayList<Object> items;

    // size; the byte only tells R8's merged constructors apart
    public SpreadList(int size, byte unused) {
        this.items = new ArrayList<>(size);
    }

    // addSpread(array)
    public void addAll(Object[] container) {
        if (container.length > 0) {
            items.ensureCapacity(items.size() + container.length);
            Collections.addAll(items, container);
        }
    }
}
