package com.app.model.result

/**
 * Outcome of a data call: the server's data, or the exception that stopped it.
 */
sealed class DataResult<out T> {
    data class Success<out T>(val data: T?) : DataResult<T>()

    data class Error(val exception: Exception) : DataResult<Nothing>()
}
