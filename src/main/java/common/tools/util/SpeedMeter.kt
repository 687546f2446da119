/*
 * Holds no state: each setSpeed goes straight to the Speedometer instance's update.
 */
package common.tools.util

import common.widget.util.Speedometer

/** The speedometer's value; kept in [Speedometer]. */
class SpeedMeter private constructor() {
    fun setSpeed(speed: Float) = Speedometer.getInstance().update(speed)

    companion object {
        private val instance = SpeedMeter()

        @JvmStatic
        fun getInstance() = instance
    }
}
