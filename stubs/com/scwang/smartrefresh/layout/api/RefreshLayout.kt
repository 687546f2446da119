// Stands in for SmartRefreshLayout 1.x's RefreshLayout interface (not served by any registry here).
package com.scwang.smartrefresh.layout.api

interface RefreshLayout {
    /** Ends the refresh spinner. */
    fun finishRefresh()
}
