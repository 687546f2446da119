/*
 * Runs FeedbackRepository with its real remote data source against StubServer over HTTP: stored
 * feedback gives Success with the server's data string, while a refusal, or no server at all,
 * gives Error.
 */
package feedback.repository

import com.app.model.FeedbackBean
import com.app.model.result.DataResult
import feedback.repository.remote.FeedbackRemoteDataSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class FeedbackRepositoryTest {
    private val repository = FeedbackRepository(FeedbackRemoteDataSource())

    @Before
    fun startServer() = StubServer.start()

    @After
    fun stopServer() = StubServer.stop()

    @Test
    fun feedbackReachesServerAndGivesSuccess() = runBlocking {
        val bean = FeedbackBean("测速很慢", "13800000000")
        val result = repository.feedback(bean) as DataResult.Success
        assertEquals(bean, StubServer.feedbacks.last())
        // feedbacks is never cleared, so the number is the running total, e.g. "feedback 1
        // received" for the first post in the process.
        assertEquals("feedback ${StubServer.feedbacks.size} received", result.data)
    }

    @Test
    fun refusedOrUnreachableGivesError() = runBlocking {
        val refused = repository.feedback(FeedbackBean("", "x")) as DataResult.Error
        assertTrue(refused.exception is IOException)
        // The message is "Failed to get feedback" followed directly by the server's msg.
        assertEquals("Failed to get feedbackfeedback content is empty", refused.exception.message)

        StubServer.stop()
        assertTrue(repository.feedback(FeedbackBean("text", "x")) is DataResult.Error)
    }
}
