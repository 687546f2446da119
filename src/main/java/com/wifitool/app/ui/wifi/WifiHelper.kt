package com.wifitool.app.ui.wifi

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.network.wifi.core.connect.WifiPasswordStore
import com.quatabex.wifi.info.WifiInfo
import com.sssdf.cvfds.App

/**
 * The app's Wi-Fi scanner over WifiManager.
 */
object WifiHelper {
    /**
     * Reports Wi-Fi on or off; with Wi-Fi on, either the networks found, or that location is
     * unavailable (plus a location request when the permission is missing).
     */
    fun register(activity: Context, cb: WifiScanCallback) {
        val enabled = wifiManager().isWifiEnabled
        cb.onWifiSwitchChanged(enabled)
        if (!enabled) return
        val list = scan(activity)
        when {
            list != null -> cb.onWifiListLoaded(list)
            !locationGranted(activity) -> {
                cb.onLocationDisabled()
                cb.onRequestLocation()
            }
            else -> cb.onLocationDisabled()
        }
    }

    /**
     * Starts a new scan and returns the networks of the latest one, one per SSID (the strongest),
     * sorted as WifiInfo sorts; null while Wi-Fi is off or location is off or not granted.
     */
    @SuppressLint("MissingPermission")
    fun scan(context: Context): MutableList<WifiInfo>? {
        val manager = wifiManager()
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!manager.isWifiEnabled || !locationGranted(context) || !LocationManagerCompat.isLocationEnabled(locationManager)) {
            return null
        }
        manager.startScan()
        val current = WifiStateReader.currentWifi()
        val configs = manager.configuredNetworks.orEmpty()
        return manager.scanResults.orEmpty()
            .filter { it.SSID.isNotEmpty() }
            .groupBy { it.SSID }.values
            .map { results ->
                val result = results.maxByOrNull { it.level }!!
                WifiInfo().apply {
                    ssid = result.SSID
                    bssid = result.BSSID
                    capabilities = result.capabilities
                    scanResult = result
                    score = result.level
                    // 1..4 in 15 dBm bands from -100 dBm up to -55 dBm
                    level = (result.level.coerceIn(-100, -55) + 100) / 15 + 1
                    wifiConfiguration = configs.firstOrNull { it.SSID == "\"${result.SSID}\"" }
                    isConfig = wifiConfiguration != null
                    networkId = wifiConfiguration?.networkId ?: -1
                    password = WifiPasswordStore.getInstance().password(result.SSID)
                    isConnected = current.isConnected && current.ssid?.replace("\"", "") == result.SSID
                }
            }
            .sorted()
            .toMutableList()
    }

    fun wifiManager() = App.instance.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    private fun locationGranted(context: Context) =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
}
