// Stand-in: kotlinx.coroutines' StateFlowKt under an obfuscated name; a = MutableStateFlow(value),
// handed on to the real one.
package x7

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow

object r_2 {
    @JvmStatic
    fun <T> a(value: T): q_2<T> = Real(MutableStateFlow(value))

    @OptIn(ExperimentalForInheritanceCoroutinesApi::class)
    private class Real<T>(real: MutableStateFlow<T>) : q_2<T>, MutableStateFlow<T> by real
}
