// Stand-in: a library entry ordered by its sort key (the comparator of MultiFunction kind 16).
package ordering;

public class SimpleOrderInfo {
    public long sortKey;
}
