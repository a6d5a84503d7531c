// Stand-in: kotlinx.coroutines' Flow under an obfuscated name; an alias of the real Flow.
package x7

interface b_2<T> : kotlinx.coroutines.flow.Flow<T>
