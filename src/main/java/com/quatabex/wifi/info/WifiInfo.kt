/*
 * Carries one Wi-Fi network's name, password, signal level, score, scan and configuration objects
 * and connection flags. It can be passed between components as a Parcelable and sorted in a list.
 * The Parcel constructor and writeToParcel must handle the same fields in the same order.
 * compareTo puts connected networks first, then configured ones, then the rest, each group by
 * descending score.
 */
package com.quatabex.wifi.info

import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.os.Parcel
import android.os.Parcelable

class WifiInfo : Comparable<WifiInfo>, Parcelable {
    var ssid: String? = null
    var password: String? = null
    var level = 0
    var score = 0
    var state: String? = null
    var capabilities: String? = null
    var scanResult: ScanResult? = null
    var wifiConfiguration: WifiConfiguration? = null
    var networkId = 0
    var index = 0
    var bssid: String? = null
    var vendor: String? = null
    var macAddress: String? = null
    var isConfig = false
    var isSaved = false
    var isConnected = false
    constructor() {}
    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one must be
     * added at the same position in the other, or every later value is read from the wrong slot.
     */
    constructor(parcel: Parcel) {
        ssid = parcel.readString()
        password = parcel.readString()
        level = parcel.readInt()
        score = parcel.readInt()
        state = parcel.readString()
        capabilities = parcel.readString()
        scanResult = parcel.readParcelable<ScanResult?>(ScanResult::class.java.classLoader)
        wifiConfiguration = parcel.readParcelable<WifiConfiguration?>(
            WifiConfiguration::class.java
                .classLoader
        )
        networkId = parcel.readInt()
        index = parcel.readInt()
        bssid = parcel.readString()
        vendor = parcel.readString()
        macAddress = parcel.readString()
        // Booleans travel as single bytes, and any non-zero byte reads back as true.
        isConfig = parcel.readByte().toInt() != 0
        isSaved = parcel.readByte().toInt() != 0
        isConnected = parcel.readByte().toInt() != 0
    }

    override fun toString(): String {
        return ("WifiInfo{ssid='" + ssid + '\''
                + ", level='" + level + '\''
                + ", isConfig='" + isConfig + '\''
                + ", pwd='" + password + '\''
                + ", state='" + state + '\''
                + ", capabilities='" + capabilities + '\'' + '}')
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ssid)
        dest.writeString(password)
        dest.writeInt(level)
        dest.writeInt(score)
        dest.writeString(state)
        dest.writeString(capabilities)
        dest.writeParcelable(scanResult, flags)
        dest.writeParcelable(wifiConfiguration, flags)
        dest.writeInt(networkId)
        dest.writeInt(index)
        dest.writeString(bssid)
        dest.writeString(vendor)
        dest.writeString(macAddress)
        dest.writeByte((if (isConfig) 1 else 0).toByte())
        dest.writeByte((if (isSaved) 1 else 0).toByte())
        dest.writeByte((if (isConnected) 1 else 0).toByte())
    }

    /**
     * A connected network with score 3 against a connected one with score 7 gives 7 - 3 = 4, so
     * the higher score sorts first. A connected one against a merely configured one gives -1,
     * which puts it ahead.
     */
    override fun compareTo(obj: WifiInfo): Int {
        if (isConnected) {
            return if (obj.isConnected) obj.score - score else -1
        } else if (isConfig) {
            return if (obj.isConnected) 1 else if (obj.isConfig) obj.score - score else -1
        }
        // Here this network is neither connected nor configured, so it goes after any network that
        // is, and it is ordered by score only within its own group.
        return if (obj.isConnected) 1 else if (obj.isConfig) 1 else obj.score - score
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WifiInfo> =
            object : Parcelable.Creator<WifiInfo> {
                override fun createFromParcel(parcel: Parcel): WifiInfo {
                    return WifiInfo(parcel)
                }

                override fun newArray(size: Int): Array<WifiInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
