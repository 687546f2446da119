/*
 * The channel lookup returns null in every failing case, so callers must handle a missing channel.
 */
package base.util.common

import android.content.Context
import android.content.pm.PackageManager

/**
 * The distribution channel, from the manifest's application meta-data "CHANNEL".
 */
object ChannelUtils {
    fun getChannel(ctx: Context): String? {
        return try {
            // metaData is null when the manifest has no meta-data entries, and getString also
            // returns null for a missing key or a non-string value.
            ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("CHANNEL")
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
}
