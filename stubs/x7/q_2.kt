// Stand-in: kotlinx.coroutines' MutableStateFlow under an obfuscated name; an alias of the real one:
// c = value, f = compareAndSet on values where y7.c_2.b stands for null.
package x7

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow

@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
interface q_2<T> : b_2<T>, MutableStateFlow<T> {
    fun c(): T = value

    @Suppress("UNCHECKED_CAST")
    fun f(expect: Any?, update: Any?): Boolean =
        compareAndSet(
            (if (expect === y7.c_2.b) null else expect) as T,
            (if (update === y7.c_2.b) null else update) as T
        )
}
