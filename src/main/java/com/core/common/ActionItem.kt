/*
 * Holds PageAction, a one-method callback that ClickBinder binds to view clicks.
 */
package com.core.common

object ActionItem {
    interface PageAction {
        fun onAction()
    }
}
