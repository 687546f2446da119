package app.feature.ext

import android.app.Activity
import common.core.utils.SpUtils

/**
 * The guide's four functions (1 防蹭网, 2 信号增强, 3 防破解, 4 WiFi保镖) and the keys the result
 * screen stamps with the time each one was last done.
 */
private val guideTimeKeys = arrayOf("guide_fcw_time", "guide_zqxh_time", "guide_fpj_time", "guide_wifibb_time")

/** A function counts as done for 30 minutes after the result screen stamped it. */
private fun isFunDone(index: Int) =
    System.currentTimeMillis() - SpUtils.getInstance().getLong(guideTimeKeys[index - 1]) < 30 * 60 * 1000

/** Gives 0 while function [index] is pending, 1 once it is done. */
fun Activity.checkFunState(index: Int, cb: (Int) -> Unit) = cb(if (isFunDone(index)) 1 else 0)

fun Activity.getPendingCount(): Int = (1..4).count { !isFunDone(it) }

/** Gives the first pending function (1..4), or 0 once none is pending. */
fun Activity.observeFunResult(cb: (Int) -> Unit) = cb((1..4).firstOrNull { !isFunDone(it) } ?: 0)

/** Marks the guide as done, so the splash opens the main screen from now on. */
fun Activity.finishGuide() = common.storage.util.SpUtils.put("isFirstInstallApp", false)

fun randomInt(min: Int, max: Int) = (min..max).random()
