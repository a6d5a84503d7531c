// Stand-in: kotlinx.coroutines' ThreadState under an obfuscated name: a = context, b = values,
// c = elements, d = next index.
package z7;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

public final class y_2 {
    public final CoroutineContext a;
    public final Object[] b;
    public final ThreadContextElement<?>[] c;
    public int d;

    public y_2(CoroutineContext context, int size) {
        this.a = context;
        this.b = new Object[size];
        this.c = new ThreadContextElement<?>[size];
    }
}
