package feedback.core.util

import com.app.model.result.DataResult
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs a data call; any failure it throws (no server, bad answer) becomes [DataResult.Error].
 */
suspend fun <T> execute(block: suspend () -> DataResult<T>): DataResult<T> {
    return try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        DataResult.Error(e)
    }
}
