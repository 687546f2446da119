package common.wifi.scan.listener.callback

/**
 * The home list's names for the Wi-Fi scanner's four reports (com.wifitool.app.ui.wifi.Rule), so
 * the scanner can report to it: Wi-Fi switched → onLoadingChanged, location off →
 * showLocationDisabledState, location requested → getLevel.
 */
interface Rule : com.wifitool.app.ui.wifi.Rule {
    fun showLocationDisabledState()

    fun onLoadingChanged(loading: Boolean)

    fun getLevel()

    override fun onWifiSwitchChanged(enabled: Boolean) = onLoadingChanged(enabled)

    override fun onLocationDisabled() = showLocationDisabledState()

    override fun onRequestLocation() = getLevel()
}
