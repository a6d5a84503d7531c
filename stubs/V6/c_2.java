// Stand-in: kotlin.collections.AbstractCollection under an obfuscated name; it adds nothing.
package V6;

public abstract class c_2<E> extends kotlin.collections.AbstractCollection<E> {
    protected c_2() {
    }
}
