// Stand-in: AndroidX DataStore's DataStore under an obfuscated name: a = updateData, b = data.
package N

interface h<T> {
    suspend fun a(transform: suspend (T) -> T): T

    fun b(): x7.b_2<T>
}
