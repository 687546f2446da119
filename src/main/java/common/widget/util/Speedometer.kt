package common.widget.util

/** The speedometer's value: the last speed shown, in Mbps. */
class Speedometer private constructor() {
    var speed = 0f
        private set

    fun update(speed: Float) {
        this.speed = speed
    }

    companion object {
        private val instance = Speedometer()

        @JvmStatic
        fun getInstance() = instance
    }
}
