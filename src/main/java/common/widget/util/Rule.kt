package common.widget.util

/** The speedometer's value: the last speed shown, in Mbps. */
class Rule private constructor() {
    var speed = 0f
        private set

    fun update(speed: Float) {
        this.speed = speed
    }

    companion object {
        private val instance = Rule()

        @JvmStatic
        fun getInstance() = instance
    }
}
