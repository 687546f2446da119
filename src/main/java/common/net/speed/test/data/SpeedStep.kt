package common.net.speed.test.data

/** One step of the speed test: [type] 3 = delay (ms), 5 = current speed, 6 = average speed (kB/s). */
class SpeedStep(val type: Int, val value: Int)
