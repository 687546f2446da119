/*
 * Checks that apiData returns the payload for code 200 and, for another code such as 401, throws
 * ApiException carrying the server's code and message unchanged.
 */
package com.jaldatra.vbgre

import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

class ApiResponseTest {
    @Test
    fun apiDataGivesDataOn200AndThrowsServerCodeAndMessageOtherwise() {
        assertEquals("x", ApiResponse(200, "ok", "x").apiData())
        try {
            ApiResponse(401, "token expired", "x").apiData()
            fail()
        } catch (e: ApiException) {
            assertEquals(401, e.code)
            assertEquals("token expired", e.message)
        }
    }
}
