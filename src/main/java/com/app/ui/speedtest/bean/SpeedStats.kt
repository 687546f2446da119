package com.app.ui.speedtest.bean

/** The speed tab's figures of one test: delay (ms, -1 when not measured), peak and average speed (kB/s). */
class SpeedStats {
    var netDelay = 0
    var maxSpeed = 0
    private var averageSpeed = 0

    fun setAverageSpeed(speed: Int) {
        averageSpeed = speed
    }
}
