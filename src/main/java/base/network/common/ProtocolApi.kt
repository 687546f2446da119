package base.network.common

import com.jaldatra.vbgre.ApiResponse
import com.sssdf.cvfds.App
import com.zj.wifi.zlwfys.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

/**
 * The agreement-list client; [type] is the API kind the caller names (this app has one server).
 */
class ProtocolApi(val type: Int) {
    fun service(): Service = retrofit.create(Service::class.java)

    interface Service {
        @GET("protocol/agreement/list")
        suspend fun getAgreementList(): ApiResponse<List<Agreement?>>
    }

    /** One agreement page: its type (1 privacy, 2 user, 7 SDK list, 8 detailed list) and URL. */
    data class Agreement(val protocolType: Int?, val protocolUrl: String?)

    companion object {
        /** The app's one Retrofit (Gson), at the base URL of res/values/strings.xml. */
        val retrofit: Retrofit by lazy {
            Retrofit.Builder()
                .baseUrl(App.instance.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
    }
}
