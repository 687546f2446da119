/*
 * One shared list filled only by callers' add and remove calls, so adding an activity twice keeps
 * it twice. App iterates the list to restyle the open screens.
 */
package common.core.utils

import android.app.Activity

/**
 * The activities that are open now, oldest first.
 */
class ActivityStack private constructor() {
    val activities = mutableListOf<Activity>()

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    companion object {
        private val instance = ActivityStack()

        @JvmStatic
        fun getInstance() = instance
    }
}
