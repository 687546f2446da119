// Stand-in for the app's remote servers (the protocol/feedback API server and a speed-test
// server; none is reachable here): one small HTTP server on 127.0.0.1, built on the JDK's
// com.sun.net.httpserver. Port: system property stub.port (default 18089, as res/values/strings.xml
// base_url). Start it in-process with StubServer.start(), or on its own with main().
package stub.server

import com.app.model.FeedbackBean
import com.google.gson.Gson
import com.jaldatra.vbgre.ApiResponse
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.random.Random

object StubServer {
    /** The most bytes one /speed/download answer streams. */
    const val MAX_DOWNLOAD_BYTES = 64L * 1024 * 1024

    /** Every feedback received, oldest first. */
    val feedbacks: MutableList<FeedbackBean> = CopyOnWriteArrayList()

    private val gson = Gson()
    private val chunk = Random(7).nextBytes(64 * 1024)
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** Starts listening unless already started; returns once the port is bound. */
    @JvmStatic
    @Synchronized
    fun start() {
        if (server != null) return
        val port = System.getProperty("stub.port", "18089").toInt()
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/speed/delay") { answer(it, 200, "text/plain", "ok".toByteArray()) }
        http.createContext("/speed/download", ::download)
        http.createContext("/protocol/agreement/list", ::agreementList)
        http.createContext("/feedback", ::feedback)
        executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        http.executor = executor
        http.start()
        server = http
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    /** GET /speed/download?bytes=N: streams N bytes (chunked), N at most [MAX_DOWNLOAD_BYTES]. */
    private fun download(ex: HttpExchange) {
        val n = ex.requestURI.rawQuery?.split('&')
            ?.firstOrNull { it.startsWith("bytes=") }?.substringAfter('=')?.toLongOrNull()
        if (n == null || n < 0 || n > MAX_DOWNLOAD_BYTES) {
            answer(ex, 400, "text/plain", "bytes must be 0..$MAX_DOWNLOAD_BYTES".toByteArray())
            return
        }
        ex.responseHeaders.set("Content-Type", "application/octet-stream")
        ex.sendResponseHeaders(200, 0)
        ex.responseBody.use { out ->
            var left = n
            while (left > 0) {
                val len = minOf(left, chunk.size.toLong()).toInt()
                out.write(chunk, 0, len)
                left -= len
            }
        }
    }

    /** GET /protocol/agreement/list: the ApiResponse JSON kept in agreements.json beside this file. */
    private fun agreementList(ex: HttpExchange) {
        val json = StubServer::class.java.getResourceAsStream("/stub/server/agreements.json")
            ?.use { it.readBytes() }
            ?: File("stubs/stub/server/agreements.json").takeIf { it.isFile }?.readBytes()
        if (json == null) {
            answer(ex, 500, "text/plain", "agreements.json not found".toByteArray())
        } else {
            answer(ex, 200, "application/json", json)
        }
    }

    /** POST /feedback: stores a FeedbackBean with content; empty content is refused with code 400. */
    private fun feedback(ex: HttpExchange) {
        if (ex.requestMethod != "POST") {
            answer(ex, 405, "text/plain", "POST only".toByteArray())
            return
        }
        val bean = try {
            gson.fromJson(ex.requestBody.reader().readText(), FeedbackBean::class.java)
        } catch (e: Exception) {
            null
        }
        val response = if (bean?.content.isNullOrBlank()) {
            ApiResponse(400, "feedback content is empty", null)
        } else {
            feedbacks.add(bean!!)
            ApiResponse(200, "success", "feedback ${feedbacks.size} received")
        }
        answer(ex, 200, "application/json", gson.toJson(response).toByteArray())
    }

    private fun answer(ex: HttpExchange, status: Int, type: String, body: ByteArray) {
        ex.responseHeaders.set("Content-Type", "$type; charset=utf-8")
        ex.sendResponseHeaders(status, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    /** Runs the server on its own until the process is ended. */
    @JvmStatic
    fun main(args: Array<String>) {
        start()
        println("stub server listening on http://127.0.0.1:${server!!.address.port}/")
        Thread.currentThread().join()
    }
}
