package common.net.util.speed.test

import common.net.speed.test.data.SizeFormatter

/** The speed test's kB/s as shown Mbps; see [SizeFormatter]. */
object SpeedUtils {
    @JvmStatic
    fun formartkbSize(kbPerSecond: Long) = SizeFormatter.formartkbSize(kbPerSecond)

    @JvmStatic
    fun formatDouble(value: Double) = SizeFormatter.formatDouble(value)
}
