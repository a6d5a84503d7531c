// Stand-in: a library's int-valued function of one item (d) under an obfuscated name.
package A1;

public interface t_2<T> {
    int d(T item);
}
