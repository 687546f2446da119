package common.tools.util

import common.widget.util.Rule

/** The speedometer's value; kept in [Rule]. */
class SpeedMeter private constructor() {
    fun setSpeed(speed: Float) = Rule.getInstance().update(speed)

    companion object {
        private val instance = SpeedMeter()

        @JvmStatic
        fun getInstance() = instance
    }
}
