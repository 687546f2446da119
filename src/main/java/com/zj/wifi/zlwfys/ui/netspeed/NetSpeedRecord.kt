/*
 * Serializable holder of six string fields, each starting as an empty string.
 */
package com.zj.wifi.zlwfys.ui.netspeed

import java.io.Serializable

class NetSpeedRecord : Serializable {
    var wifiName: String = ""
    var deviceName: String = ""
    var downSpeed: String = ""
    var upSpeed: String = ""
    var nds: String = ""
    var createTime: String = ""
}
