package com.network.wifi.core

/**
 * The action event: "update_optimize_state", or "update_net_speed" with the speed tab's labels
 * ("--" where nothing was measured).
 */
class MessageWrap(val action: String) {
    var uploadValue: String? = null
    var downloadValue: String? = null
    var delayValue: String? = null

    constructor(action: String, delay: String?, upload: String?, download: String?) : this(action) {
        delayValue = delay
        uploadValue = upload
        downloadValue = download
    }

    fun getUploadText(): CharSequence = uploadValue ?: "--"

    fun getDownloadText(): CharSequence = downloadValue ?: "--"

    fun getDelayText(): CharSequence = delayValue ?: "--"
}
