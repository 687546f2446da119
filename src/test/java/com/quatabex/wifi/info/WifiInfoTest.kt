/*
 * Unit tests, run under Robolectric, for the WifiInfo model, WifiStateMonitor and WifiConnector.
 * They check that a WifiInfo survives a Parcel round trip and that it sorts by its natural order.
 * They also check that the monitor fires once, on the first enabled-state broadcast. Finally they
 * check what the connector writes into a shadowed WifiManager, and which statuses it reports.
 */
package com.quatabex.wifi.info

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Parcel
import app.core.base.event.listener.ConnectStatusListener
import com.network.wifi.core.connect.WifiPasswordStore
import com.quatabex.ccvbd.wifi.WifiConnector
import com.wifitool.app.ui.wifi.WifiStateListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WifiInfoTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The fourteen fields compared by the tests; isSaved is never set, so the round trip must also
     * keep its default.
     */
    private fun WifiInfo.fields() = listOf(ssid, password, level, score, state, capabilities, networkId, index, bssid, vendor, macAddress, isConfig, isSaved, isConnected)

    @Test
    fun parcelRoundTripKeepsEveryField() {
        val w = WifiInfo().apply {
            ssid = "s"; password = "p"; level = 3; score = -40; state = "st"; capabilities = "[WPA2]"
            networkId = 7; index = 2; bssid = "b"; vendor = "v"; macAddress = "m"; isConfig = true; isConnected = true
        }
        val p = Parcel.obtain()
        w.writeToParcel(p, 0)
        // Rewinding to 0 is required; without it, reading starts where writing ended and finds no
        // data.
        p.setDataPosition(0)
        assertEquals(w.fields(), WifiInfo.CREATOR.createFromParcel(p).fields())
    }

    @Test
    fun sortsConnectedThenConfiguredThenByScore() {
        fun w(name: String, score: Int, config: Boolean = false, connected: Boolean = false) =
            WifiInfo().apply { ssid = name; this.score = score; isConfig = config; isConnected = connected }
        val list = listOf(w("p80", 80), w("c50", 50, config = true), w("on", 10, connected = true), w("p90", 90), w("c60", 60, config = true))
        // Connected comes first even with score 10, then configured networks by score descending
        // (60, 50), then the rest by score descending (90, 80).
        assertEquals(listOf("on", "c60", "c50", "p90", "p80"), list.sorted().map { it.ssid })
    }

    @Test
    fun monitorRunsOnceWhenWifiEnabledThenUnregisters() {
        var runs = 0
        // The monitor takes effect from construction alone, with no further call, and no reference
        // to it is kept.
        WifiStateMonitor(app, object : WifiStateListener {
            override fun onChanged() {
                runs++
            }
        })
        // DISABLED is ignored, the first ENABLED runs the listener and the monitor unregisters, so
        // the second ENABLED finds no receiver and runs stays at 1.
        listOf(WifiManager.WIFI_STATE_DISABLED, WifiManager.WIFI_STATE_ENABLED, WifiManager.WIFI_STATE_ENABLED).forEach {
            app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, it))
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        assertEquals(1, runs)
    }

    @Test
    fun connectorJoinsWithSavedPasswordOrFails() {
        val wm = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val statuses = mutableListOf<String>()
        val listener = object : ConnectStatusListener {
            override fun onStatusChanged(status: String) {
                statuses += status
            }
        }
        // The activity is built but never set up; it serves only as a Context for the connector.
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // Only Net has a stored password; Locked has none.
        WifiPasswordStore.getInstance().save("Net", "secret", false)
        WifiConnector.connect(activity, WifiInfo().apply { ssid = "Net"; capabilities = "[WPA2-PSK-CCMP]" }, listener)
        val config = wm.configuredNetworks.single()
        // The stored SSID and key are wrapped in double quotes, as WifiConfiguration expects for
        // ASCII values.
        assertEquals("\"Net\"" to "\"secret\"", config.SSID to config.preSharedKey)
        assertEquals(config.networkId, shadowOf(wm).lastEnabledNetwork.first)
        WifiConnector.connect(activity, WifiInfo().apply { ssid = "Locked"; capabilities = "[WPA2-PSK-CCMP]" }, listener)
        // Across both calls exactly these two statuses arrive, in this order.
        assertEquals(listOf("CONNECTING", "FAILED"), statuses)
    }
}
