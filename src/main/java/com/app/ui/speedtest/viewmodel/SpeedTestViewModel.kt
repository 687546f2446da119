package com.app.ui.speedtest.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sssdf.cvfds.App
import com.zj.wifi.zlwfys.R
import common.net.speed.test.data.SpeedStep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.coroutineContext

/**
 * The speed test against the server of R.string.base_url: the time of one GET /speed/delay
 * (step 3, ms, 0 when it fails), then a download of [DOWNLOAD_BYTES] bytes from /speed/download with
 * the current speed every [REPORT_MS] ms and for the rest at its end (step 5, kB/s), then step 6 with the
 * average speed of the download (kB/s). Steps are set on the main thread, so none is lost.
 */
class SpeedTestViewModel : ViewModel() {
    /** The latest step; null from start() until the first step of that test. */
    val speedResult = MutableLiveData<SpeedStep?>()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var job: Job? = null

    /** Starts a test unless one is running. Call on the main thread. */
    fun start() {
        if (job?.isActive == true) return
        speedResult.value = null
        job = scope.launch {
            val baseUrl = App.instance.getString(R.string.base_url)
            speedResult.value = SpeedStep(3, withContext(Dispatchers.IO) { measureDelay(baseUrl) })
            speedResult.value = SpeedStep(6, withContext(Dispatchers.IO) { download(baseUrl) })
        }
    }

    /** Stops the running test; no further step is set. */
    fun stop() {
        job?.cancel()
    }

    override fun onCleared() {
        scope.cancel()
    }

    /** The round trip of GET /speed/delay in whole ms, rounded up; 0 when it fails. */
    private fun measureDelay(baseUrl: String): Int {
        val begin = System.nanoTime()
        return try {
            open(baseUrl + "speed/delay").apply { inputStream.use { it.readBytes() } }.disconnect()
            ((System.nanoTime() - begin + 999_999) / 1_000_000).toInt()
        } catch (e: Exception) {
            0
        }
    }

    /** Downloads, setting the current speed as it goes; returns the average speed (0 on failure). */
    private suspend fun download(baseUrl: String): Int {
        val begin = System.nanoTime()
        var total = 0L
        try {
            val connection = open(baseUrl + "speed/download?bytes=" + DOWNLOAD_BYTES)
            try {
                connection.inputStream.use { input ->
                    val buffer = ByteArray(64 * 1024)
                    var mark = begin
                    var marked = 0L
                    while (true) {
                        coroutineContext.ensureActive()
                        val n = input.read(buffer)
                        if (n > 0) total += n
                        val now = System.nanoTime()
                        if ((n < 0 && total > marked) || now - mark >= REPORT_MS * 1_000_000) {
                            val current = kbPerSecond(total - marked, now - mark)
                            withContext(Dispatchers.Main) { speedResult.value = SpeedStep(5, current) }
                            mark = now
                            marked = total
                        }
                        if (n < 0) break
                    }
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: java.io.IOException) {
            // The average of what arrived before the failure.
        }
        return kbPerSecond(total, System.nanoTime() - begin)
    }

    private fun open(url: String) = (URL(url).openConnection() as HttpURLConnection).apply {
        connectTimeout = 5000
        readTimeout = 5000
    }

    /** Bytes per ns × 10^6 = kB/s (1 kB = 1000 bytes). */
    private fun kbPerSecond(bytes: Long, nanos: Long) =
        if (nanos <= 0) 0 else minOf(bytes * 1_000_000 / nanos, Int.MAX_VALUE.toLong()).toInt()

    private companion object {
        const val DOWNLOAD_BYTES = 4L * 1024 * 1024
        const val REPORT_MS = 200L
    }
}
