/*
 * Holds a response code, message and nullable payload, unwrapped through apiData.
 */
package com.jaldatra.vbgre

data class ApiResponse<T>(
    val code: Int,
    val message: String,
    var data: T?
) {
    /**
     * Code 200 yields data, which may be null; any other code throws ApiException.
     */
    fun apiData(): T? {
        return when (code) {
            200 -> {
                data?.let {
                    return it
                }
                null
            }
            else -> {
                throw ApiException(code,message)
            }
        }
    }
}
