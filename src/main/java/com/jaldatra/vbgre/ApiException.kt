/*
 * Unchecked exception carrying a non-200 response code and its message.
 */
package com.jaldatra.vbgre

class ApiException(var code: Int, override var message: String) : RuntimeException()
