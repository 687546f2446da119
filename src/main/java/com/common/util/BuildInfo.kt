/*
 * Forwards to app.core.base.BuildInfo, so both report one version name.
 */
package com.common.util

object BuildInfo {
    fun version() = app.core.base.BuildInfo.versionName()
}
