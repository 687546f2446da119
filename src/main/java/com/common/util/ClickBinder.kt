/*
 * Each setClick overload turns one listener type into a View click listener, and Kotlin picks the
 * overload by the listener's static type; the ClickHelper.ActionBlock overload defers to
 * common.ui.click.ClickHelper instead of setting the listener itself.
 */
package com.common.util

import android.view.View
import com.core.common.ActionItem
import common.ui.click.ClickHelper
import common.view.click.ClickHandler
import toolkit.view.click.ClickUtils

/**
 * Binds a view's click to each listener type the home screen uses.
 */
object ClickBinder {
    /**
     * Abstract, so callers pass a subclass or an object expression implementing onClick.
     */
    abstract class ClickAction {
        abstract fun onClick()
    }

    @JvmStatic
    fun setClick(view: View, l: ClickAction) = view.setOnClickListener { l.onClick() }

    @JvmStatic
    fun setClick(view: View, l: ClickHandler.OnClickListener) = view.setOnClickListener { l.onClick() }

    @JvmStatic
    fun setClick(view: View, l: ClickUtils.ClickListener) = view.setOnClickListener { l.onClick() }

    @JvmStatic
    fun setClick(view: View, l: ActionItem.PageAction) = view.setOnClickListener { l.onAction() }

    @JvmStatic
    fun setClick(view: View, l: ClickHelper.ActionBlock) = ClickHelper.setOnClick(view, l)
}
