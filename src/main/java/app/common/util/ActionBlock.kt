package app.common.util

import android.app.Activity

/** Random numbers and the back handler of the landing screens. */
object ActionBlock {
    /** A random number from min to max, both included. */
    @JvmStatic
    fun randomInt(min: Int, max: Int) = (min..max).random()

    @JvmStatic
    fun handleBack(activity: Activity) = activity.finish()
}
