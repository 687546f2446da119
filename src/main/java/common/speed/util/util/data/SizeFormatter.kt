/*
 * Gives the speed tab its own names for the net-test formatter's two calls, with identical
 * results.
 */
package common.speed.util.util.data

/** The speed tab's formatter; see [common.net.speed.test.data.SizeFormatter]. */
object SizeFormatter {
    /**
     * For example, 1250 kB/s gives 10.0 Mbps.
     */
    @JvmStatic
    fun toSizeEntry(kbPerSecond: Long) = common.net.speed.test.data.SizeFormatter.formartkbSize(kbPerSecond)

    @JvmStatic
    fun formatSpeed(value: Double) = common.net.speed.test.data.SizeFormatter.formatDouble(value)
}
