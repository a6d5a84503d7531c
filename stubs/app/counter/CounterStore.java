// Stand-in: a library store that numbers its items in order, under a renamed name: counter the last
// number given, register = keep the item under its number.
package app.counter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class CounterStore {
    public final AtomicInteger counter = new AtomicInteger();
    public final Map<Integer, CounterItem> items = new HashMap<>();

    public void register(CounterItem item, int number) {
        items.put(number, item);
    }
}
