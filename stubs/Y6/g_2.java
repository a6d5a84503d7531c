// Stand-in: kotlin.coroutines.CoroutineContext.Key under an obfuscated name; an alias of it.
package Y6;

import kotlin.coroutines.CoroutineContext;

public interface g_2 extends CoroutineContext.Key<CoroutineContext.Element> {
}
