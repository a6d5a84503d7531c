// Stand-in: kotlin.collections.builders.ListBuilder under another name. The lists that
// L1_2.d()/b() return (a builders.MutableListBuilder) are of this type too.
package builders;

import java.util.List;

public interface StunUrlList<E> extends List<E> {
}
