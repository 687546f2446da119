package common.core.util

/** The speedometer's value; kept in [common.widget.util.Rule]. */
class Rule private constructor() {
    fun setSpeedValue(speed: Float) = common.widget.util.Rule.getInstance().update(speed)

    companion object {
        private val instance = Rule()

        @JvmStatic
        fun getInstance() = instance
    }
}
