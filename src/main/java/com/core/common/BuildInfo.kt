/*
 * The version name as a property, recomputed through app.core.base.BuildInfo on each read.
 */
package com.core.common

object BuildInfo {
    val version: String
        get() = app.core.base.BuildInfo.versionName()
}
