// Stand-in: kotlin.coroutines.CoroutineContext under an obfuscated name; an alias of it, t = get.
package Y6;

import kotlin.coroutines.CoroutineContext;

public interface h extends CoroutineContext {
    default f_2 t(g_2 key) {
        return (f_2) get(key);
    }
}
