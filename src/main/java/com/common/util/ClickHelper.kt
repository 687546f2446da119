/*
 * Runs the lambda on each click of the view, ignoring the View argument.
 */
package com.common.util

import android.view.View

object ClickHelper {
    fun setOnClick(view: View, block: () -> Unit) = view.setOnClickListener { block() }
}
