/*
 * Sends a FeedbackBean through FeedbackApi and turns the response into a DataResult. Callers go
 * through feedback, which runs requestFeedback inside execute.
 */
package feedback.repository.remote

import com.app.model.FeedbackBean
import com.app.model.result.DataResult
import feedback.core.util.execute
import feedback.network.api.FeedbackApi
import java.io.IOException

class FeedbackRemoteDataSource {
    suspend fun feedback(bean: FeedbackBean): DataResult<String> {
        return execute {
            requestFeedback(bean)
        }
    }

    suspend fun requestFeedback(bean: FeedbackBean): DataResult<String> {
        // A new FeedbackApi and service are built on every call.
        val response = FeedbackApi(1).service().feedback(bean)
        // Only code 200 counts as success, so 201 and 500 alike become Error.
        if (response.code == 200) {
            return DataResult.Success(response.data)
        } else {
            // The response message is appended to the fixed text and wrapped in an IOException.
            return DataResult.Error(IOException("Failed to get feedback" + response.message))
        }
    }
}
