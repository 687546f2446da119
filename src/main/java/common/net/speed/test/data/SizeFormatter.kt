package common.net.speed.test.data

import java.math.BigDecimal
import java.math.RoundingMode

/** Turns the speed test's kB/s (1 kB = 1000 bytes) into the Mbps the screens show. */
object SizeFormatter {
    /** A speed in Mbps. */
    class Entry(val value: Double)

    @JvmStatic
    fun formartkbSize(kbPerSecond: Long) = Entry(kbPerSecond * 8 / 1000.0)

    /** Two decimals, a plain number (also read back with toFloat()). */
    @JvmStatic
    fun formatDouble(value: Double): String = BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString()
}
