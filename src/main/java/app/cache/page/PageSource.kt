/*
 * Declares key-based operations: fetch suspends and evict does not, with keys of any type.
 */
package app.cache.page

interface PageSource {
    suspend fun fetch(key: Any)
    fun evict(key: Any)
}
