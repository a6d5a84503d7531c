// Stand-in: a library item that a counter store numbers, under a renamed name; only the type is used.
package app.counter;

public class CounterItem {
}
