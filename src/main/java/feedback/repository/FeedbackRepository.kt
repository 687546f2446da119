/*
 * Passes each feedback submission straight to the remote data source and returns its DataResult
 * unchanged.
 */
package feedback.repository

import com.app.model.FeedbackBean
import com.app.model.result.DataResult
import feedback.repository.remote.FeedbackRemoteDataSource

class FeedbackRepository(private val feedbackRemoteDataSource: FeedbackRemoteDataSource) {
    suspend fun feedback(bean: FeedbackBean): DataResult<String> {
        return feedbackRemoteDataSource.feedback(bean)
    }
}
