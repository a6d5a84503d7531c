// Stand-in: Room's pooled connection (usePrepared) under another name; only execute is called.
package util

interface StatementRunner {
    suspend fun <R> execute(sql: String, block: (Any?) -> R): R
}
