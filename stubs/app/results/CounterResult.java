// Stand-in: a library holder of the numbers a counter store gave, under a renamed name.
package app.results;

import java.util.ArrayList;
import java.util.List;

public class CounterResult {
    public final List<Integer> values = new ArrayList<>();
}
