package feedback.network.api

import base.network.common.ProtocolApi
import com.app.model.FeedbackBean
import com.jaldatra.vbgre.ApiResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The feedback client; [type] is the API kind the caller names (this app has one server).
 */
class FeedbackApi(val type: Int) {
    fun service(): Service = ProtocolApi.retrofit.create(Service::class.java)

    interface Service {
        @POST("feedback")
        suspend fun feedback(@Body bean: FeedbackBean): ApiResponse<String>
    }
}
