/*
 * Declares a handle with a suspending load and a non-suspending release; neither returns a value.
 */
package app.cache.page

interface PageHandle {
    suspend fun load()
    fun release()
}
