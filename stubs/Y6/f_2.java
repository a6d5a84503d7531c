// Stand-in: kotlin.coroutines.CoroutineContext.Element under an obfuscated name; an alias of it.
package Y6;

import kotlin.coroutines.CoroutineContext;

public interface f_2 extends h, CoroutineContext.Element {
    @Override
    g_2 getKey();
}
